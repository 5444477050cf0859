/*
 * Shows the editable list of DNS servers in a RecyclerView and applies each row's move, edit and
 * delete actions to the shared mutable servers list held by DnsServerList. Edits go through a
 * MaterialDialog: its text watchers and checkbox listeners write draft values into local variables
 * captured by closures. Save copies those drafts into the list, persists them on the IO dispatcher
 * and refreshes the row. Moves and deletes change the list in place, persist it, and call
 * notifyDataSetChanged so every row's listeners are rebound with its new position.
 * updateIncludeBoxes keeps two checkboxes outside the rows in step with the resolver's include
 * mode.
 */
package com.quamevan.dnsdig.data

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.quamevan.dnsdig.R
import com.quamevan.dnsdig.util.HostClassifier
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Every position used here indexes straight into dnsList.servers, so the list and the adapter's
 * rows must change together; a mutation without a matching notify call leaves rows bound to stale
 * indexes.
 */
class DnsListAdapter(
        private val dnsList: DnsServerList,
        private val coroutineScope: CoroutineScope,
        private val context: Context
) : RecyclerView.Adapter<DnsListAdapter.DnsItemViewHolder>(), KoinComponent {
    /**
     * Copies the entry at position into draft variables that the dialog's lambdas capture, so Save
     * writes whatever the listeners last stored rather than reading the fields again.
     */
    private fun showEditDialog(position: Int, viewItem: View) {
        Timber.d("---> Start edit")
        var dnsHostTmp = dnsList.servers[position].hostName
        var nickNameTmp = dnsList.servers[position].nickname
        var portNumberTmp = dnsList.servers[position].port
        // A stored port of 53 leaves the custom-port box unchecked; 5353, for example, checks it.
        var isUsePort = dnsList.servers[position].port != 53
        var isUseTCP = dnsList.servers[position].useTcp
        val dialog = MaterialDialog(viewItem.context).apply {
            customView(R.layout.activity_edit_add_server, scrollable = true, noVerticalPadding = true)
            positiveButton(R.string.buttonSave) {
                Timber.d("---> edit item at $position")
                Timber.d("---> [$dnsHostTmp, $nickNameTmp, $portNumberTmp, $isUsePort, $isUseTCP]")
                // Replaces the entry with the draft values. Fields the user never touched keep the
                // values read above. Without the custom port box the port is 53.
                val isChosen = dnsList.getDnsServerListWithLocals()[dnsList.getCurrentDnsIndex()].hostName == dnsList.servers[position].hostName
                // isChosen has to be read before this assignment: afterwards the entry holds the
                // draft host, and the comparison would test the new address instead of the old
                // one.
                dnsList.servers[position] = DnsServer(dnsHostTmp, nickNameTmp, if (isUsePort) portNumberTmp else 53, isUseTCP)
                // The in-memory list is already updated, so notifyItemChanged below runs without
                // waiting for this save to finish.
                coroutineScope.launch(Dispatchers.IO) {
                    dnsList.saveServers()
                    // Only when the chosen server is edited does the stored choice follow its new
                    // address.
                    if (isChosen) dnsList.saveDnsChoice(dnsHostTmp)
                }
                // Only this row is rebound, because an edit never changes its position.
                notifyItemChanged(position)
            }
            negativeButton(R.string.buttonCancel)
        }
        val customView = dialog.getCustomView()
        val title = customView.findViewById<TextView>(R.id.textViewAddDNSTitle)
        title.text = viewItem.context.resources.getString(R.string.editDnsTitle)
        //initial values for Port and TCP
        val checkBoxUsePort = customView.findViewById<CheckBox>(R.id.checkBoxUsePort)
        checkBoxUsePort.isChecked = isUsePort
        val checkBoxUseTcp = customView.findViewById<CheckBox>(R.id.checkBoxUseTcp)
        checkBoxUseTcp.isChecked = isUseTCP
        //setting values for item
        val dnsEditText = customView.findViewById<TextView>(R.id.dnsServerName)
        // These texts are set before the watchers are attached further down, so they fire no
        // validation and Save starts enabled for the unchanged entry.
        dnsEditText.text = dnsList.servers[position].hostName
        val nickEditText = customView.findViewById<TextView>(R.id.dnsServerNickName)
        nickEditText.text = dnsList.servers[position].nickname
        val portEditText = customView.findViewById<TextView>(R.id.dnsServerPort)
        portEditText.text = dnsList.servers[position].port.toString()
        // The field is only enabled here, never disabled, so its starting state when the port is
        // 53 comes from the layout.
        if (isUsePort) {
            customView.findViewById<TextView>(R.id.dnsServerPort).isEnabled = true
        }
        //set listeners
        customView.findViewById<CheckBox>(R.id.checkBoxUsePort).setOnCheckedChangeListener { _, isChecked ->
            isUsePort = isChecked
            portEditText.isEnabled = isChecked
        }
        customView.findViewById<CheckBox>(R.id.checkBoxUseTcp).setOnCheckedChangeListener { _, isChecked ->
            isUseTCP = isChecked
        }
        // Checks run in this order: HostClassifier validity, clash with another server, then empty
        // text. The first failure shows its error, disables Save and returns before dnsHostTmp is
        // updated, so the draft keeps the last accepted host.
        customView.findViewById<TextView>(R.id.dnsServerName).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!HostClassifier().isValid(s.toString())) {
                    dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
                    dialog.findViewById<ImageView>(R.id.errorExclamId).visibility = View.VISIBLE
                    dialog.findViewById<TextInputLayout>(R.id.addDnsLayout).error = context.resources.getString(R.string.addDnsErrorNotValid)
                    dialog.findViewById<TextInputLayout>(R.id.addDnsLayout).isErrorEnabled = true
                    return
                } else {
                    // Rejects any address for which findServer returns another server.
                    if (dnsList.findServer(s.toString()).let { it != null && it !== dnsList.servers[position] }) {
                        dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
                        dialog.findViewById<ImageView>(R.id.errorExclamId).visibility = View.VISIBLE
                        dialog.findViewById<TextInputLayout>(R.id.addDnsLayout).error = context.resources.getString(R.string.addDnsErrorHostExist)
                        dialog.findViewById<TextInputLayout>(R.id.addDnsLayout).isErrorEnabled = true
                        return
                    } else {
                        // This branch is reached only when HostClassifier accepted the empty text
                        // and findServer returned no other server for it.
                        if (s.toString() == "") {
                            dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
                            dialog.findViewById<ImageView>(R.id.errorExclamId).visibility = View.VISIBLE
                            dialog.findViewById<TextInputLayout>(R.id.addDnsLayout).error = context.resources.getString(R.string.addDnsErrorEmpty)
                            dialog.findViewById<TextInputLayout>(R.id.addDnsLayout).isErrorEnabled = true
                            return
                        } else {
                            // A valid host re-enables Save only if the port text also parses. For
                            // example, a valid host with port text "abc" leaves Save off.
                            dialog.setActionButtonEnabled(WhichButton.POSITIVE, portEditText.text.toString().toIntOrNull() != null)
                            dialog.findViewById<ImageView>(R.id.errorExclamId).visibility = View.GONE
                            dialog.findViewById<TextInputLayout>(R.id.addDnsLayout).error = ""
                        }
                    }
                }
                dnsHostTmp = s.toString()
            }
        })
        // The nickname is not validated, so any text, including an empty one, goes into the draft.
        customView.findViewById<TextView>(R.id.dnsServerNickName).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                nickNameTmp = s.toString()
            }
        })
        customView.findViewById<TextView>(R.id.dnsServerPort).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-numeric text gives null and disables Save; portNumberTmp then keeps
                // the last parsed value. Any integer is accepted, but Save stays off while the host
                // shows its error.
                val port = s.toString().toIntOrNull()
                if (port == null) {
                    dialog.setActionButtonEnabled(WhichButton.POSITIVE, false)
                } else {
                    // The exclamation icon's visibility is the only host-validity state shared
                    // between the two watchers, so this line reads it instead of re-running the
                    // host checks.
                    dialog.setActionButtonEnabled(WhichButton.POSITIVE, dialog.findViewById<ImageView>(R.id.errorExclamId).visibility != View.VISIBLE)
                    portNumberTmp = port
                }
            }
        })
        dialog.show()
    }

    /**
     * The resolver is resolved lazily through Koin on first use; only its includeMode is read in
     * this adapter.
     */
    val preference: DnsResolver by inject()

    /**
     * v must contain both beforeCheckBox and afterCheckBox; deleteItem passes rootView for this
     * reason. An empty list forces before checked and after unchecked, with both disabled.
     * Otherwise both are enabled and mirror includeMode.
     */
    fun updateIncludeBoxes(v: View) {
        if (dnsList.servers.size == 0) {
            v.findViewById<CheckBox>(R.id.beforeCheckBox).apply {
                isChecked = true
                isEnabled = false
            }
            v.findViewById<CheckBox>(R.id.afterCheckBox).apply {
                isChecked = false
                isEnabled = false
            }
        } else {
            v.findViewById<CheckBox>(R.id.beforeCheckBox).apply {
                isEnabled = true
            }
            v.findViewById<CheckBox>(R.id.afterCheckBox).apply {
                isEnabled = true
            }
            when (preference.includeMode) {
                IncludeMode.INCLUDE_NONE -> {
                    v.findViewById<CheckBox>(R.id.beforeCheckBox).apply {
                        isChecked = false
                    }
                    v.findViewById<CheckBox>(R.id.afterCheckBox).apply {
                        isChecked = false
                    }
                }
                IncludeMode.INCLUDE_BEFORE -> {
                    v.findViewById<CheckBox>(R.id.beforeCheckBox).apply {
                        isChecked = true
                    }
                    v.findViewById<CheckBox>(R.id.afterCheckBox).apply {
                        isChecked = false
                    }
                }
                IncludeMode.INCLUDE_AFTER -> {
                    v.findViewById<CheckBox>(R.id.beforeCheckBox).apply {
                        isChecked = false
                    }
                    v.findViewById<CheckBox>(R.id.afterCheckBox).apply {
                        isChecked = true
                    }
                }
            }
        }
    }

    /**
     * itemCount is passed so the holder can hide the up button on the first row and the down
     * button on the last.
     */
    override fun onBindViewHolder(holder: DnsItemViewHolder, position: Int) {
        val dnsItem = dnsList.servers[position]
        holder.bind(dnsItem, position, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DnsItemViewHolder {
        return DnsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.resolver_item, parent, false))
    }

    /**
     * newPos has no bounds check. For example, oldPos 2 moving down swaps rows 2 and 3. The method
     * relies on the up and down buttons being enabled only when the neighbouring row exists.
     */
    fun moveItem(oldPos: Int, isMoveDown: Boolean, viewNode: View) {
        val newPos = if (isMoveDown) {
            oldPos + 1
        } else {
            oldPos - 1
        }
        // The swap happens at once on the calling thread. The rows keep showing the old order
        // until notifyDataSetChanged runs after the save.
        Collections.swap(dnsList.servers, oldPos, newPos)

        coroutineScope.launch(Dispatchers.Main) {
            // The indefinite snackbar with an added ProgressBar stays up until the IO save
            // returns, and is then dismissed.
            val snacker = Snackbar.make(viewNode, R.string.snackbarSaveList, Snackbar.LENGTH_INDEFINITE)
            val layout: Snackbar.SnackbarLayout = snacker.getView() as Snackbar.SnackbarLayout
            val bar = ProgressBar(context)
            layout.addView(bar)
            snacker.show()
            withContext(Dispatchers.IO){
                dnsList.saveServers()
            }
            snacker.dismiss()
            // A full rebind is needed because every row's button listeners captured their position
            // when bound, and two positions have just changed.
            notifyDataSetChanged()
        }
    }

    /**
     * The bounds check returns quietly for an out-of-range position. Unlike edits and moves, this
     * save runs on the calling thread.
     */
    fun deleteItem(position: Int, v: View) {
        Timber.d(">>>>> DELETE POS= $position")

        if (position < 0 || position >= dnsList.servers.size) {
            return
        }
        val itemDeleted: DnsServer = dnsList.servers[position]
        dnsList.servers.removeAt(position)
        dnsList.saveServers()
        // Deleting the last server empties the list, so the include checkboxes must be
        // re-evaluated; rootView lets them be found outside this row.
        updateIncludeBoxes(v.rootView)

        notifyDataSetChanged()

        Snackbar.make(v, "Server " + itemDeleted.hostName + " deleted", Snackbar.LENGTH_LONG).also { snack ->
            snack.setAction("Undo") {
                // Undo puts the removed server back at its old index, saves, and redoes the
                // checkbox and row refresh in the same order as the delete.
                dnsList.servers.add(position, itemDeleted)
                dnsList.saveServers()
                updateIncludeBoxes(it.rootView)
                notifyDataSetChanged()
            }
            snack.show()
        }
    }

    /**
     * An inner class, so the row's buttons can call the adapter's moveItem, showEditDialog and
     * deleteItem directly.
     */
    inner class DnsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(dnsItem: DnsServer, position: Int, sizeOfList: Int) {
            // For example, port 53 is shown as "53 [default]" at half alpha, while 5353 is shown
            // plainly at full alpha.
            var textPort = dnsItem.port.toString()
            itemView.findViewById<TextView>(R.id.dnsServerNickName).text = dnsItem.nickname
            itemView.findViewById<TextView>(R.id.dnsServerName).text = dnsItem.hostName
            if (dnsItem.port == 53) {
                textPort += " [default]"
                itemView.findViewById<TextView>(R.id.dnsServerPort).alpha = 0.5F
            } else {
                itemView.findViewById<TextView>(R.id.dnsServerPort).alpha = 1F
            }
            itemView.findViewById<TextView>(R.id.dnsServerPort).text = textPort

            if (dnsItem.useTcp) {
                itemView.findViewById<TextView>(R.id.dnsServerProtocol).text = "TCP"
                itemView.findViewById<TextView>(R.id.dnsServerProtocol).alpha = 1F
            } else {
                itemView.findViewById<TextView>(R.id.dnsServerProtocol).text = "UDP [default]"
                itemView.findViewById<TextView>(R.id.dnsServerProtocol).alpha = 0.5F
            }

            //setting listeners for the buttons
            itemView.findViewById<AppCompatImageButton>(R.id.downButton).setOnClickListener {
                moveItem(position, true, itemView)
            }
            itemView.findViewById<AppCompatImageButton>(R.id.upButton).setOnClickListener {
                moveItem(position, false, itemView)
            }
            itemView.findViewById<AppCompatImageButton>(R.id.editButton).setOnClickListener {
                showEditDialog(position, itemView)
            }
            itemView.findViewById<AppCompatImageButton>(R.id.deleteButton).setOnClickListener {
                deleteItem(position, itemView)
            }
            //setting up and down buttons visible/invisible
            itemView.findViewById<ImageButton>(R.id.upButton).apply {
                isEnabled = false
                visibility = View.INVISIBLE
            }
            itemView.findViewById<ImageButton>(R.id.downButton).apply {
                isEnabled = false
                visibility = View.INVISIBLE
            }
            if (position > 0) {
                itemView.findViewById<ImageButton>(R.id.upButton).apply {
                    isEnabled = true
                    visibility = View.VISIBLE
                }
            }
            if (position < sizeOfList - 1) {
                itemView.findViewById<ImageButton>(R.id.downButton).apply {
                    isEnabled = true
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The row count always equals the current size of the servers list.
     */
    override fun getItemCount(): Int = dnsList.servers.size
}
