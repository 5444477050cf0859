/*
 * Reacts to the custom-port checkbox. It turns the port field on or off and records the choice in
 * the shared flag that AddServerDialogAction reads.
 */
package com.quamevan.dnsdig

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

class PortToggleListener internal constructor(
    private val view: View,
    private val portState: Ref.BooleanRef
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            view.findViewById<EditText>(ViewIds.dnsServerPort).isEnabled = true
            view.findViewById<TextInputEditText>(ViewIds.dnsServerPort).requestFocus()
            // Selects characters 0 to 2 of the port text, so that typing replaces them.
            view.findViewById<TextInputEditText>(ViewIds.dnsServerPort).setSelection(0, 2)
            portState.element = true
        } else {
            view.findViewById<EditText>(ViewIds.dnsServerPort).isEnabled = false
            // Resetting the text fires PortTextWatcher, so the button state and the error are
            // recomputed for the default port.
            view.findViewById<TextInputEditText>(ViewIds.dnsServerPort).setText(R.string.defaultPort)
            portState.element = false
        }
    }
}
