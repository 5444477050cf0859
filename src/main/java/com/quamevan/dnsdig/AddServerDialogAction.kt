/*
 * Handles the Add button of the add-server dialog. It reads the host, nickname and port fields
 * plus the two shared flags, and builds a DnsServer. The server is appended to the repository's
 * list, and the list and the chosen host are then saved on an IO coroutine in the activity's
 * scope. The adapter is refreshed without waiting for that save. An empty host does nothing at
 * all.
 */
package com.quamevan.dnsdig

import android.widget.Toast
import com.quamevan.dnsdig.data.DnsServer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class AddServerDialogAction internal constructor(
    private val listener: AddServerClickListener,
    private val portState: Ref.BooleanRef,
    private val flagState: Ref.BooleanRef
) :
    (MaterialDialog) -> Unit {
    /**
     * The dialog calls this object as its positive-button function.
     */
    override fun invoke(dialog: MaterialDialog) {
        addServerFromDialog(dialog)
    }

    fun addServerFromDialog(dialog: MaterialDialog) {
        val dnsHost = dialog.getCustomView().findViewById<TextInputEditText>(ViewIds.dnsServerName).text.toString()
        if (dnsHost.isNotEmpty()) {
            val dnsDescription =
                dialog.getCustomView().findViewById<TextInputEditText>(ViewIds.dnsServerNickName).text.toString()
            val includePort = portState.element
            // The field is parsed on every add, but its value is used only when the custom-port
            // flag is set.
            val dnsPort = (dialog.getCustomView()
                .findViewById<TextInputEditText>(ViewIds.dnsServerPort).text.toString()).toInt()
            val useTcp = flagState.element
            val serverPort: Int
            // Example: box checked with 853 typed gives port 853; box unchecked gives 53, the
            // standard DNS port, whatever the field holds.
            if (includePort) {
                serverPort = dnsPort
            } else {
                serverPort = 53
            }
            // The list is changed on the main thread before the coroutine starts, so saveServers
            // sees the new entry.
            listener.activity.repository.servers.add(
                DnsServer(dnsHost, dnsDescription, serverPort, useTcp)
            )
            listener.activity.launch(Dispatchers.IO) {
                listener.activity.repository.saveServers()
                listener.activity.repository.saveDnsChoice(dnsHost)
            }

            // The refresh and the toast run at once, so they may happen before the IO save has
            // finished.
            listener.adapter.updateIncludeBoxes(listener.rootView)
            Toast.makeText(listener.activity, "add $dnsHost to DNS list", Toast.LENGTH_SHORT).show()
            listener.adapter.notifyDataSetChanged()
        }
    }
}
