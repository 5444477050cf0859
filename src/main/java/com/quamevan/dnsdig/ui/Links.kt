package com.quamevan.dnsdig.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quamevan.dnsdig.R

object Links {
    fun openPrivacyPolicy(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacyPolicyUrl))))
    }

    /**
     * Opens the app's page in the store app, or in a browser where no store app is installed.
     */
    fun openRatePage(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
        }
    }
}
