package com.quamevan.dnsdig

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.quamevan.dnsdig.PortUtilsKt.isValidPort
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.google.android.material.textfield.TextInputLayout

class PortTextWatcher internal constructor(private val dialog: MaterialDialog) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * An invalid port disables Add; a valid one enables it unless the host field shows its
     * exclamation icon. The error text names 1..65535, the full range of TCP/UDP port numbers.
     */
    override fun afterTextChanged(s: Editable?) {
        if (!isValidPort(s.toString())) {
            dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
            dialog.findViewById<TextInputLayout>(ViewIds.dnsPortLayout).error = "1..65535"
            dialog.findViewById<TextInputLayout>(ViewIds.dnsPortLayout).isErrorEnabled = true
        } else {
            dialog.setActionButtonEnabled(WhichButton.POSITIVE, dialog.findViewById<ImageView>(ViewIds.errorExclamId).visibility != View.VISIBLE)
            dialog.findViewById<TextInputLayout>(ViewIds.dnsPortLayout).isErrorEnabled = false
        }
    }
}
