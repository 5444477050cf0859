/*
 * Robolectric tests of the DNS server list: picking a server from the main screen's tabs, the
 * button that shows or hides the tabs, and the list screen's add, edit, delete, undo, reorder and
 * device-server options. ServerListTestBase seeds and reads the saved list directly in the DNSDIG
 * preferences. It restarts the app by stopping Koin and running the application's onCreate again.
 * EditScreen opens the list screen from the last tab and returns to the main screen with a result.
 * Work the app saves off the main thread is awaited with waitFor before the saved keys are
 * checked.
 */
package com.quamevan.dnsdig

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.quamevan.dnsdig.data.DnsServer
import com.quamevan.dnsdig.data.DnsServerList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.InetAddress

/**
 * Helpers shared by the ServerList* tests. A tall screen, so that every row of the server list is
 * laid out.
 */
@Config(qualifiers = "w480dp-h1600dp")
abstract class ServerListTestBase {
    @After
    fun tearDown() {
        // Stops the global Koin context so the next test's application can start its own.
        stopKoin()
    }

    val app get() = RuntimeEnvironment.getApplication()
    /**
     * The preferences file in which the app keeps its server list, current choice, first-run flag
     * and tab state. saved() reads the indexed keys up to KEY_ARRAY_SIZE, and a missing key shows
     * as null, -1 or false.
     */
    val prefs get() = app.getSharedPreferences("DNSDIG", Context.MODE_PRIVATE)

    /**
     * Runs every task queued on the main looper; most UI steps here call it so posted work is done
     * before the asserts.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits, in a bounded loop, for work the app does on Dispatchers.IO. */
    fun waitFor(what: String, done: () -> Boolean) {
        // Up to 300 rounds of about 10 ms each. The failure message includes the saved list, to
        // show how far the save got.
        repeat(300) { idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out waiting for $what; saved: ${saved()}")
    }

    /** The saved list as "host nickname port tcp", one string a server. */
    fun saved(): List<String> = (0 until prefs.getInt("KEY_ARRAY_SIZE", 0)).map {
        "${prefs.getString("KEY_HOST_NAME_$it", null)} ${prefs.getString("KEY_HOST_NICKNAME_$it", null)} " +
            "${prefs.getInt("KEY_HOST_PORT_$it", -1)} ${prefs.getBoolean("KEY_HOST_USE_TCP_$it", false)}"
    }

    /** An app that has run before, with these servers saved. */
    fun seed(vararg servers: DnsServer) {
        // commit writes the flag before the app starts; with the flag false, the first-run
        // defaults are not added to the seeded list.
        prefs.edit().putBoolean("IS_IT_FIRST_RUN", false).commit()
        // A separate DnsServerList on the application writes the servers under the keys the app
        // reads at start.
        DnsServerList(app).apply { this.servers.addAll(servers); saveServers() }
    }

    fun setDeviceDns(vararg hosts: String) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val lp = ReflectionHelpers.callConstructor(LinkProperties::class.java)
        // Builds a LinkProperties and sets its DNS servers by reflection. It is then attached to
        // the active network in the ConnectivityManager shadow, which is where SystemDnsProvider
        // reads them.
        ReflectionHelpers.callInstanceMethod<Any>(lp, "setDnsServers",
            ClassParameter.from(Collection::class.java, hosts.map { InetAddress.getByName(it) }))
        shadowOf(cm).setLinkProperties(cm.activeNetwork, lp)
    }

    /**
     * setup runs create, start and resume; idle then lets posted work finish.
     */
    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    fun restartApp(): MainActivity {
        // A restart within one test: the old container is stopped, onCreate starts a new one, and
        // a fresh activity reads everything back from preferences.
        stopKoin()
        (app as DnsDigApplication).onCreate()
        return startMain()
    }

    fun MainActivity.tabLayout() = findViewById<TabLayout>(R.id.tabDNSId)
    fun MainActivity.serverButton() = findViewById<AppCompatButton>(R.id.buttonDNSServer)
    fun MainActivity.tabs() = tabLayout().let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }
    /**
     * Clicks the tab's own view, as a tap would, then drains the looper.
     */
    fun MainActivity.tapTab(i: Int) { tabLayout().getTabAt(i)!!.view.performClick(); idle() }

    /** The server list screen, opened from the "more" tab; back() returns to the main screen. */
    inner class EditScreen(private val main: MainActivity) {
        /**
         * Kept so that back() can return the result for this same request intent.
         */
        private val intent: Intent
        private val controller: ActivityController<EditResolversActivity>
        init {
            // Tapping the last tab does not pick a server; it starts the list screen, whose intent
            // must name EditResolversActivity.
            main.tapTab(main.tabLayout().tabCount - 1)
            intent = shadowOf(main).nextStartedActivity
            assertEquals(EditResolversActivity::class.java.name, intent.component!!.className)
            // Built from that intent, so the list screen gets whatever the main screen put in it.
            controller = Robolectric.buildActivity(EditResolversActivity::class.java, intent).setup()
            idle()
        }
        val activity: EditResolversActivity get() = controller.get()
        fun box(id: Int) = activity.findViewById<CheckBox>(id)
        fun click(id: Int) { activity.findViewById<View>(id).performClick(); idle() }

        fun rows(): List<View> {
            idle()
            val rv = activity.findViewById<RecyclerView>(R.id.recyclerViewDNSId)
            // Views come from the layout manager by position; the tall screen qualifier keeps
            // every row laid out, so none is missing.
            return (0 until rv.adapter!!.itemCount).map { rv.layoutManager!!.findViewByPosition(it)!! }
        }
        /**
         * Each row as "nickname | host | port | protocol".
         */
        fun rowTexts() = rows().map { row ->
            listOf(R.id.dnsServerNickName, R.id.dnsServerName, R.id.dnsServerPort, R.id.dnsServerProtocol)
                .joinToString(" | ") { row.findViewById<TextView>(it).text }
        }
        fun clickInRow(row: Int, id: Int) { rows()[row].findViewById<View>(id).performClick(); idle() }

        /**
         * The add dialog is the latest dialog after the add button is tapped.
         */
        fun openAddDialog(): MaterialDialog { click(R.id.fabAddServerButton); return ShadowDialog.getLatestDialog() as MaterialDialog }

        fun back() {
            click(R.id.backButton)
            assertTrue(activity.isFinishing)
            // Back must finish the list screen; the controller then runs the rest of its
            // lifecycle.
            controller.pause().stop().destroy()
            // The result is handed to the main activity's shadow for the original intent, which
            // refreshes the tabs that later asserts read.
            shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null)
            idle()
        }
    }

    fun MaterialDialog.field(id: Int) = getCustomView().findViewById<EditText>(id)
    /**
     * type and check drain the looper so the dialog's validation runs before the next assert.
     */
    fun MaterialDialog.type(id: Int, text: String) { field(id).setText(text); idle() }
    fun MaterialDialog.check(id: Int) { getCustomView().findViewById<CheckBox>(id).performClick(); idle() }
    fun MaterialDialog.positive(): Button = getActionButton(WhichButton.POSITIVE)
    /**
     * The error text on the host field's layout, or null when it shows none.
     */
    fun MaterialDialog.hostError() = getCustomView().findViewById<TextInputLayout>(R.id.addDnsLayout).error?.toString()
    fun MaterialDialog.exclamation() = getCustomView().findViewById<View>(R.id.errorExclamId).visibility
}

@RunWith(RobolectricTestRunner::class)
class ServerListJobsTest : ServerListTestBase() {
    /** Item 1: a chosen tab is used for lookups, closes the list, names the button, and is found again by host. */
    @Test
    fun choosingATabSelectsItAndIsRememberedAcrossStarts() {
        // The second server has a nickname, port and TCP, which its tab label shows as "lab:5353
        // [TCP]".
        seed(DnsServer("192.0.2.1"), DnsServer("192.0.2.2", "lab", 5353, true))
        var main = startMain()
        assertEquals(listOf("192.0.2.1", "lab:5353 [TCP]", "more"), main.tabs())
        // The tab list is open by default.
        assertTrue(main.tabListVisible)

        // Picking a tab makes it the search server, names the button after it, hides the tabs and
        // saves the host as the current choice.
        main.tapTab(1)
        assertEquals("192.0.2.2", main.dnsServerSearchItem.hostName)
        assertEquals("lab:5353 [TCP]", main.serverButton().text.toString())
        assertEquals(View.GONE, main.tabLayout().visibility)
        assertEquals("192.0.2.2", prefs.getString("CURRENT_DNS_CHOICE", null))

        main = restartApp()
        // After the restart the choice is found again by its saved host, which selects tab 1 and
        // restores its port and TCP setting.
        assertEquals(1, main.tabLayout().selectedTabPosition)
        assertEquals("lab:5353 [TCP]", main.serverButton().text.toString())
        main.dnsServerSearchItem.let { assertEquals(listOf("192.0.2.2", 5353, true), listOf(it.hostName, it.port, it.useTcp)) }
    }

    /** Item 2: the server button opens and closes the tabs; the state survives a restart. */
    @Test
    fun serverButtonTogglesTheListAndItsStateIsRemembered() {
        var main = startMain()
        assertEquals(View.VISIBLE, main.tabLayout().visibility)
        // Whether the tabs show is saved, so each restart keeps the last state.
        main.serverButton().performClick(); idle()
        assertEquals(View.GONE, main.tabLayout().visibility)

        main = restartApp()
        assertEquals(View.GONE, main.tabLayout().visibility)
        main.serverButton().performClick(); idle()
        assertEquals(View.VISIBLE, main.tabLayout().visibility)

        main = restartApp()
        assertEquals(View.VISIBLE, main.tabLayout().visibility)
        assertTrue(main.tabListVisible)
    }

    /** Item 3: the add dialog checks the host, takes nickname, custom port and TCP, and the server shows up. */
    @Test
    fun addServerThroughTheDialog() {
        val main = startMain()
        val edit = EditScreen(main)
        val dialog = edit.openAddDialog()
        dialog.type(R.id.dnsServerName, "8.8.8.8")
        assertFalse(dialog.positive().isEnabled)
        assertEquals(app.getString(R.string.addDnsErrorHostExist), dialog.hostError())
        assertEquals(View.VISIBLE, dialog.exclamation())

        dialog.type(R.id.dnsServerName, "192.0.2.7")
        assertTrue(dialog.positive().isEnabled)
        assertEquals(View.GONE, dialog.exclamation())
        dialog.type(R.id.dnsServerNickName, "lab")
        dialog.check(R.id.checkBoxUsePort)
        // The port field is enabled once its box is checked.
        assertTrue(dialog.field(R.id.dnsServerPort).isEnabled)
        dialog.type(R.id.dnsServerPort, "5353")
        dialog.check(R.id.checkBoxUseTcp)
        dialog.positive().performClick()
        // The save finishes off the main thread; two defaults plus the new server make three.
        waitFor("the added server to be saved") { saved().size == 3 }

        // Without a custom port or TCP, a row says "[default]"; without a nickname, the host is
        // shown in its place.
        assertEquals(listOf(
            "8.8.8.8 | 8.8.8.8 | 53 [default] | UDP [default]",
            "8.8.4.4 | 8.8.4.4 | 53 [default] | UDP [default]",
            "lab | 192.0.2.7 | 5353 | TCP"), edit.rowTexts())
        // Saved as host, nickname, port and TCP flag.
        assertEquals("192.0.2.7 lab 5353 true", saved()[2])
        edit.back()
        // The new tab appears after the return from the list screen, labelled with nickname, port
        // and protocol.
        assertEquals(listOf("8.8.8.8", "8.8.4.4", "lab:5353 [TCP]", "more"), main.tabs())
    }

    /** Item 4: the edit dialog opens filled; Save replaces the server and saves it, and the chosen server stays chosen. */
    @Test
    fun editServerThroughTheDialog() {
        seed(DnsServer("192.0.2.1"), DnsServer("192.0.2.2", "lab", 5353, true))
        // The first server is the current choice, to check that editing the second leaves it
        // unchanged.
        prefs.edit().putString("CURRENT_DNS_CHOICE", "192.0.2.1").commit()
        val edit = EditScreen(startMain())
        edit.clickInRow(1, R.id.editButton)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.editDnsTitle), dialog.getCustomView().findViewById<TextView>(R.id.textViewAddDNSTitle).text)
        // The dialog opens filled with the second server, and its custom port and TCP tick their
        // boxes.
        assertEquals(listOf("192.0.2.2", "lab", "5353"),
            listOf(R.id.dnsServerName, R.id.dnsServerNickName, R.id.dnsServerPort).map { dialog.field(it).text.toString() })
        assertTrue(dialog.field(R.id.dnsServerPort).isEnabled)
        assertTrue(dialog.getCustomView().findViewById<CheckBox>(R.id.checkBoxUsePort).isChecked)
        assertTrue(dialog.getCustomView().findViewById<CheckBox>(R.id.checkBoxUseTcp).isChecked)

        // Duplicates are judged on the host: another server's host stays rejected even after the
        // port changes.
        dialog.type(R.id.dnsServerName, "192.0.2.1")
        assertFalse(dialog.positive().isEnabled)
        dialog.type(R.id.dnsServerPort, "5300")
        assertFalse(dialog.positive().isEnabled)
        dialog.type(R.id.dnsServerName, "192.0.2.3")
        assertTrue(dialog.positive().isEnabled)
        dialog.type(R.id.dnsServerNickName, "lab2")
        // Unticking both boxes drops the custom port and TCP, so the server is saved with 53 and
        // UDP.
        dialog.check(R.id.checkBoxUsePort)
        dialog.check(R.id.checkBoxUseTcp)
        dialog.positive().performClick()
        // The edited server keeps its place at index 1.
        waitFor("the edited server to be saved") { saved()[1] == "192.0.2.3 lab2 53 false" }
        assertEquals("lab2 | 192.0.2.3 | 53 [default] | UDP [default]", edit.rowTexts()[1])
        assertEquals("192.0.2.1", prefs.getString("CURRENT_DNS_CHOICE", null))
    }

    /** Item 5: delete removes the row and saves; Undo puts it back in its place and saves. */
    @Test
    fun deleteServerAndUndo() {
        seed(DnsServer("192.0.2.1"), DnsServer("192.0.2.2"), DnsServer("192.0.2.3"))
        val edit = EditScreen(startMain())
        // Delete saves at once, before any Undo, and the snackbar names the host.
        edit.clickInRow(1, R.id.deleteButton)
        assertEquals(listOf("192.0.2.1", "192.0.2.3"), edit.rows().map { it.findViewById<TextView>(R.id.dnsServerName).text.toString() })
        assertEquals(listOf("192.0.2.1", "192.0.2.3"), saved().map { it.substringBefore(' ') })

        val snackText = edit.activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Server 192.0.2.2 deleted", snackText.text.toString())
        // Undo puts the server back at index 1 and saves all three again.
        edit.click(com.google.android.material.R.id.snackbar_action)
        assertEquals(3, edit.rows().size)
        assertEquals("192.0.2.2", edit.rows()[1].findViewById<TextView>(R.id.dnsServerName).text.toString())
        assertEquals(listOf("192.0.2.1", "192.0.2.2", "192.0.2.3"), saved().map { it.substringBefore(' ') })
    }

    /** Item 6: the arrows swap a server with its neighbour, only where one exists, and the order is saved. */
    @Test
    fun moveServerUpAndDown() {
        seed(DnsServer("192.0.2.1"), DnsServer("192.0.2.2"), DnsServer("192.0.2.3"))
        val edit = EditScreen(startMain())
        // For each row, whether its up and down arrows show: the first row has no up arrow and the
        // last has no down arrow.
        fun arrows() = edit.rows().map { row ->
            listOf(R.id.upButton, R.id.downButton).map { row.findViewById<View>(it).visibility == View.VISIBLE }
        }
        fun hosts() = edit.rows().map { it.findViewById<TextView>(R.id.dnsServerName).text.toString() }
        assertEquals(listOf(listOf(false, true), listOf(true, true), listOf(true, false)), arrows())

        // Down on the first row swaps it with the second; up on the last row then swaps it with
        // the middle one.
        edit.clickInRow(0, R.id.downButton)
        waitFor("the moved list to be saved and shown") { hosts() == listOf("192.0.2.2", "192.0.2.1", "192.0.2.3") }
        assertEquals(listOf("192.0.2.2", "192.0.2.1", "192.0.2.3"), saved().map { it.substringBefore(' ') })
        edit.clickInRow(2, R.id.upButton)
        waitFor("the moved list to be saved and shown") { hosts() == listOf("192.0.2.2", "192.0.2.3", "192.0.2.1") }
        assertEquals(listOf("192.0.2.2", "192.0.2.3", "192.0.2.1"), saved().map { it.substringBefore(' ') })
        assertEquals(listOf(listOf(false, true), listOf(true, true), listOf(true, false)), arrows())
    }

    /** Item 7: the two boxes put the device's DNS servers before or after the saved ones in the main tabs. */
    @Test
    fun includeDeviceServersBeforeOrAfter() {
        // The device's DNS servers are set before the start, yet the tabs leave them out until a
        // box is ticked.
        setDeviceDns("198.51.100.1", "198.51.100.2")
        val main = startMain()
        assertEquals(listOf("8.8.8.8", "8.8.4.4", "more"), main.tabs())

        var edit = EditScreen(main)
        // Ticking Before puts the device servers ahead of the saved ones once the main screen is
        // back.
        edit.click(R.id.beforeCheckBox)
        edit.back()
        assertEquals(listOf("198.51.100.1", "198.51.100.2", "8.8.8.8", "8.8.4.4", "more"), main.tabs())

        edit = EditScreen(main)
        edit.click(R.id.afterCheckBox)
        // The two boxes exclude each other: ticking After clears Before.
        assertFalse(edit.box(R.id.beforeCheckBox).isChecked)
        edit.back()
        assertEquals(listOf("8.8.8.8", "8.8.4.4", "198.51.100.1", "198.51.100.2", "more"), main.tabs())

        edit = EditScreen(main)
        // Unticking After and deleting both saved servers leaves an empty saved list. Before is
        // then forced on and both boxes are locked, so the tabs hold only the device servers.
        edit.click(R.id.afterCheckBox)
        edit.clickInRow(0, R.id.deleteButton)
        edit.clickInRow(0, R.id.deleteButton)
        listOf(R.id.beforeCheckBox to true, R.id.afterCheckBox to false).forEach { (id, checked) ->
            assertEquals(checked, edit.box(id).isChecked)
            assertFalse(edit.box(id).isEnabled)
        }
        edit.back()
        assertEquals(listOf("198.51.100.1", "198.51.100.2", "more"), main.tabs())
    }

    /** Item 8: a first run starts from the two defaults, and the edited list and include mode survive a restart. */
    @Test
    fun firstRunDefaultsAndEditsSurviveRestart() {
        var main = startMain()
        // A first run saves the two defaults with port 53 and UDP.
        assertEquals(listOf("8.8.8.8 8.8.8.8 53 false", "8.8.4.4 8.8.4.4 53 false"), saved())
        var edit = EditScreen(main)
        val dialog = edit.openAddDialog()
        dialog.type(R.id.dnsServerName, "127.0.0.1")
        dialog.positive().performClick()
        waitFor("the added server to be saved") { saved().size == 3 }
        edit.clickInRow(0, R.id.deleteButton)
        edit.click(R.id.afterCheckBox)
        edit.back()
        // Tabs read before the restart, to compare with those read after it.
        val tabs = main.tabs()

        main = restartApp()
        // The restart rebuilds the same tabs from preferences, along with the list and the After
        // mode.
        assertEquals(tabs, main.tabs())
        edit = EditScreen(main)
        assertEquals(listOf("8.8.4.4", "127.0.0.1"), edit.rows().map { it.findViewById<TextView>(R.id.dnsServerName).text.toString() })
        assertTrue(edit.box(R.id.afterCheckBox).isChecked)
        assertFalse(edit.box(R.id.beforeCheckBox).isChecked)
    }
}
