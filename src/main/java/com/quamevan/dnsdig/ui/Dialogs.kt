/*
 * Shows the app's two MaterialDialog pop-ups on a given activity: a startup notice, and an About
 * box built from string resources.
 */
package com.quamevan.dnsdig.ui

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.quamevan.dnsdig.R

object Dialogs {
    fun showStartupDialog(activity: Activity) {
        MaterialDialog(activity).show {
            title(R.string.startupDialogTitle)
            message(R.string.startupDialogText)
            positiveButton(android.R.string.ok)
        }
    }

    fun showAbout(activity: Activity) {
        // The version name of the running package, read from its installed package info; it fills
        // the About text's second placeholder, after the app name.
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        MaterialDialog(activity).show {
            title(R.string.menuAbout)
            message(text = activity.getString(R.string.aboutText, activity.getString(R.string.app_name), version))
            positiveButton(android.R.string.ok)
        }
    }
}
