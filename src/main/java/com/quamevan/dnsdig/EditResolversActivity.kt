/*
 * Shows the list of configured DNS servers in a RecyclerView and stores the include mode chosen
 * with two checkboxes that exclude each other. The floating button opens the add-server dialog.
 * The activity is its own CoroutineScope, backed by MainScope, so dialog code can launch saves
 * through it. The server list and the resolver settings are fetched lazily from Koin on first use.
 * The server list is saved again in onStop.
 */
package com.quamevan.dnsdig

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quamevan.dnsdig.data.DnsListAdapter
import com.quamevan.dnsdig.data.DnsResolver
import com.quamevan.dnsdig.data.DnsServerList
import com.quamevan.dnsdig.data.IncludeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines launched on this scope run on the main dispatcher unless they name another one, as
 * AddServerDialogAction does with Dispatchers.IO.
 */
class EditResolversActivity : AppCompatActivity(), CoroutineScope {
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * This is public because AddServerDialogAction and HostTextWatcher reach it through the
     * activity. SYNCHRONIZED makes Koin resolve it only once even if it is first read on two
     * threads.
     */
    val repository : DnsServerList by lazy(LazyThreadSafetyMode.SYNCHRONIZED, RepositoryLazy(this))
    private val settings : DnsResolver by lazy(LazyThreadSafetyMode.SYNCHRONIZED, SettingsLazy(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_resolvers)

        val backButton = findViewById<ImageButton>(ViewIds.backButton)
        backButton.setOnClickListener { finish() }

        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerViewDNSId)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        val adapter = DnsListAdapter(repository, this, this)

        findViewById<RecyclerView>(ViewIds.recyclerViewDNSId).adapter = adapter
        findViewById<RecyclerView>(ViewIds.recyclerViewDNSId).addOnScrollListener(object :
            RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                // Example with 10 servers: first=3 and last=9 hides the button. If the whole list
                // fits on screen, first is 0, so the button stays shown even though the last item
                // is visible.
                val firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                // if last element is visible and fab is displayed hide fab
                // if last element is not visible fab hidden show fab
                if (firstCompletelyVisibleItem > 0 && lastCompletelyVisibleItem == repository.servers.size - 1) {
                    // Checking isShown first avoids calling hide or show when the button is
                    // already in that state.
                    if (findViewById<ImageButton>(ViewIds.fabAddServerButton).isShown)
                        findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(ViewIds.fabAddServerButton).hide()
                } else {
                    if (! findViewById<ImageButton>(ViewIds.fabAddServerButton).isShown)
                        findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(ViewIds.fabAddServerButton).show()
                }
            }
        })
        // The same root view is later passed to AddServerClickListener, so the include boxes can
        // be refreshed after a server is added.
        val rootView = window.decorView.rootView
        adapter.updateIncludeBoxes(rootView)

        // Checking this box unchecks the other. That fires the other box's listener with false,
        // but this box is still checked, so the mode stays INCLUDE_BEFORE. The mode becomes
        // INCLUDE_NONE only when both boxes end up unchecked.
        findViewById<CheckBox>(ViewIds.beforeCheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                settings.includeMode = IncludeMode.INCLUDE_BEFORE
                findViewById<CheckBox>(ViewIds.afterCheckBox).isChecked = false
            }
            else {
                if (!findViewById<CheckBox>(ViewIds.afterCheckBox).isChecked) {
                    settings.includeMode = IncludeMode.INCLUDE_NONE
                }
            }
        }
        // This mirrors the before box, with INCLUDE_AFTER and the roles of the two boxes swapped.
        findViewById<CheckBox>(ViewIds.afterCheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                settings.includeMode = IncludeMode.INCLUDE_AFTER
                findViewById<CheckBox>(ViewIds.beforeCheckBox).isChecked = false
            }
            else {
                if (!findViewById<CheckBox>(ViewIds.beforeCheckBox).isChecked) {
                    settings.includeMode = IncludeMode.INCLUDE_NONE
                }
            }
        }

        findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(ViewIds.fabAddServerButton).setOnClickListener(
            AddServerClickListener(this, adapter, rootView)
        )
    }

    override fun onStop() {
        super.onStop()
        // Here the save runs directly on the calling thread, not through the IO launch used when a
        // server is added.
        repository.saveServers()
    }
}
