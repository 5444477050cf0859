/*
 * Shows a dialog for adding a DNS server each time the add button is clicked. Two BooleanRef flags
 * are created per click. The checkbox listeners write to them, and AddServerDialogAction reads
 * them when Add is pressed. The host and port text watchers switch the same positive button on and
 * off. The custom view must be attached before getCustomView is called, and focus is requested
 * only after the dialog is shown.
 */
package com.quamevan.dnsdig

import android.view.View
import android.widget.CheckBox
import com.quamevan.dnsdig.data.DnsListAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

class AddServerClickListener internal constructor(
    internal val activity: EditResolversActivity,
    internal val adapter: DnsListAdapter,
    internal val rootView: View
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Both flags start false, and only the checkbox listeners attached below change them, so a
        // dialog where neither box is toggled adds a server with the default port and no TCP flag.
        val portState = Ref.BooleanRef().apply { element = false }
        val flagState = Ref.BooleanRef().apply { element = false }
        val dialog = MaterialDialog(activity)
        dialog.customView(
            R.layout.activity_edit_add_server,
            scrollable = true,
            noVerticalPadding = true
        )
        // The action gets the same flag objects the toggle listeners write, so it sees their
        // latest values when Add is tapped.
        dialog.positiveButton(R.string.buttonAdd, click = AddServerDialogAction(this, portState, flagState))
        dialog.negativeButton(R.string.buttonCancel)
        // This only works after the customView call above has inflated the layout into the dialog.
        val customView = dialog.getCustomView()
        customView.findViewById<CheckBox>(ViewIds.customPortCheckBox).setOnCheckedChangeListener(
            PortToggleListener(customView, portState)

        )
        customView.findViewById<CheckBox>(ViewIds.useTcpCheckBox).setOnCheckedChangeListener(
            FlagToggleListener(flagState)

        )
        customView.findViewById<TextInputEditText>(ViewIds.dnsServerName).addTextChangedListener(
            HostTextWatcher(this, dialog)
        )
        customView.findViewById<TextInputEditText>(ViewIds.dnsServerPort).addTextChangedListener(
            PortTextWatcher(dialog)
        )
        dialog.show()
        customView.findViewById<TextInputEditText>(ViewIds.dnsServerName).requestFocus()
    }
}
