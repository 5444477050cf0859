/*
 * Checks the host field after every edit and shows the first problem it finds. The checks run in
 * order: format through HostClassifier, then duplicates through the repository, then emptiness. On
 * a failure it disables Add, shows the exclamation icon and sets that error text. On success it
 * hides the icon and clears the text. The icon's visibility is the signal PortTextWatcher reads,
 * which ties the two fields together.
 */
package com.quamevan.dnsdig

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.quamevan.dnsdig.PortUtilsKt.isValidPort
import com.quamevan.dnsdig.util.HostClassifier
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.google.android.material.textfield.TextInputLayout

class HostTextWatcher internal constructor(
    private val listener: AddServerClickListener,
    private val dialog: MaterialDialog
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A new classifier is built on each edit. An empty string reaches the empty-field branch
        // below only if the classifier accepts it and findServer finds no match; otherwise the
        // not-valid message appears.
        if (!HostClassifier().isValid(s.toString())) {
            dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
            dialog.findViewById<ImageView>(ViewIds.errorExclamId).visibility = View.VISIBLE
            dialog.findViewById<TextInputLayout>(ViewIds.addDnsLayout).error = listener.activity.getString(R.string.addDnsErrorNotValid)
            dialog.findViewById<TextInputLayout>(ViewIds.addDnsLayout).isErrorEnabled = true
        }
        else if (listener.activity.repository.findServer(s.toString()) != null) {
            dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
            dialog.findViewById<ImageView>(ViewIds.errorExclamId).visibility = View.VISIBLE
            dialog.findViewById<TextInputLayout>(ViewIds.addDnsLayout).error = listener.activity.getString(R.string.addDnsErrorHostExist)
            dialog.findViewById<TextInputLayout>(ViewIds.addDnsLayout).isErrorEnabled = true
        }
        else if (s.toString() == "") {
            dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
            dialog.findViewById<ImageView>(ViewIds.errorExclamId).visibility = View.VISIBLE
            dialog.findViewById<TextInputLayout>(ViewIds.addDnsLayout).error = listener.activity.getString(R.string.addDnsErrorEmpty)
            dialog.findViewById<TextInputLayout>(ViewIds.addDnsLayout).isErrorEnabled = true
        }
        else {
            // PortTextWatcher sets this same positive button, so Add is enabled only while the
            // port field holds a valid port too.
            dialog.setActionButtonEnabled(WhichButton.POSITIVE, isValidPort(dialog.findViewById<EditText>(ViewIds.dnsServerPort).text.toString()))
            // PortTextWatcher enables Add only while this icon is not VISIBLE, so hiding it here
            // lets later port edits enable the button again.
            dialog.findViewById<ImageView>(ViewIds.errorExclamId).visibility = View.GONE
            // Only the message is cleared here; isErrorEnabled keeps whatever value it had.
            dialog.findViewById<TextInputLayout>(ViewIds.addDnsLayout).error = ""

        }
    }
}
