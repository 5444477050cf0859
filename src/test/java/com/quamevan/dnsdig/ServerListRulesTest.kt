/*
 * Robolectric tests of the server list rules, each building its state through the
 * ServerListTestBase helpers and then checking the result. The first test sets the resolver's
 * include mode and reads the merged list of saved and device servers. The second removes saved
 * servers, saves, and checks the preference keys and a fresh load. The third types into the add
 * dialog and checks, after each edit, the Add button, the error texts and the exclamation icon.
 * The list, resolver and dialog come from Koin's global context or the started activity, so each
 * assertion reads the same shared objects the app uses.
 */
package com.quamevan.dnsdig

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.afollestad.materialdialogs.customview.getCustomView
import com.quamevan.dnsdig.data.DnsResolver
import com.quamevan.dnsdig.data.DnsServer
import com.quamevan.dnsdig.data.DnsServerList
import com.quamevan.dnsdig.data.IncludeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListRulesTest : ServerListTestBase() {
    /** The combined list the tabs show, in each include mode, with and without saved or device servers. */
    @Test
    fun combinedListInEachIncludeMode() {
        seed(DnsServer("192.0.2.1"), DnsServer("192.0.2.2"))
        setDeviceDns("198.51.100.1", "192.0.2.1")
        val list = GlobalContext.get().get<DnsServerList>()
        val resolver = GlobalContext.get().get<DnsResolver>()
        // Sets includeMode on the shared resolver before reading the list, so each call shows that
        // mode's ordering; device entries get a " local" suffix so position and origin are checked
        // together.
        fun combined(mode: IncludeMode) = resolver.run { includeMode = mode; list.getDnsServerListWithLocals().map { "${it.hostName}${if (it.isLocal()) " local" else ""}" } }

        assertEquals(listOf("192.0.2.1", "192.0.2.2"), combined(IncludeMode.INCLUDE_NONE))
        assertEquals(listOf("198.51.100.1 local", "192.0.2.1", "192.0.2.2"), combined(IncludeMode.INCLUDE_BEFORE))
        assertEquals(listOf("192.0.2.1", "192.0.2.2", "198.51.100.1 local"), combined(IncludeMode.INCLUDE_AFTER))
        list.servers.clear()
        // With no saved servers, both device servers appear even in INCLUDE_NONE, including
        // 192.0.2.1.
        assertEquals(listOf("198.51.100.1 local", "192.0.2.1 local"), combined(IncludeMode.INCLUDE_NONE))
        setDeviceDns()
        // With neither saved nor device servers, the list falls back to 8.8.8.8.
        assertEquals(listOf("8.8.8.8"), combined(IncludeMode.INCLUDE_NONE))
    }

    /** Saving a shorter list leaves no keys of the longer one behind, and it loads back as saved. */
    @Test
    fun savingAShorterListRemovesTheOldKeys() {
        seed(DnsServer("192.0.2.1"), DnsServer("192.0.2.2", "lab", 5353, true), DnsServer("192.0.2.3"))
        val list = GlobalContext.get().get<DnsServerList>()
        list.servers.removeAt(0)
        list.servers.removeAt(1)
        list.saveServers()

        assertEquals(1, prefs.getInt("KEY_ARRAY_SIZE", -1))
        // Only index 0 keys may remain; any _1 or _2 key left over from the three-server save
        // fails here.
        assertEquals(listOf("KEY_HOST_NAME_0", "KEY_HOST_NICKNAME_0", "KEY_HOST_PORT_0", "KEY_HOST_USE_TCP_0"),
            prefs.all.keys.filter { it.startsWith("KEY_HOST_") }.sorted())
        assertEquals(listOf("192.0.2.2 lab 5353 true"), saved())
        // A new DnsServerList reads the preferences again, so this checks the round trip:
        // nickname, port and the TCP flag give "lab:5353 [TCP]".
        assertEquals(listOf("lab:5353 [TCP]"), DnsServerList(app).servers.map { it.getServerFullName() })
    }

    /** The add dialog's host and port checks, each field keeping Add off while the other is wrong. */
    @Test
    fun hostAndPortChecksInTheAddDialog() {
        val dialog = EditScreen(startMain()).openAddDialog()
        val portLayout = dialog.getCustomView().findViewById<TextInputLayout>(R.id.dnsPortLayout)
        fun host(text: String, error: Int?) {
            dialog.type(R.id.dnsServerName, text)
            // Each assertion passes the typed text as its message, so a failure names the input
            // that broke.
            assertEquals(text, error == null, dialog.positive().isEnabled)
            assertEquals(text, error?.let { app.getString(it) } ?: "", dialog.hostError() ?: "")
            assertEquals(text, if (error == null) View.GONE else View.VISIBLE, dialog.exclamation())
        }
        fun port(text: String, valid: Boolean) {
            dialog.type(R.id.dnsServerPort, text)
            assertEquals(text, valid, dialog.positive().isEnabled)
            assertEquals(text, if (valid) null else "1..65535", portLayout.error?.toString())
        }
        host("bad host", R.string.addDnsErrorNotValid)
        listOf("-a.example", "999.1.1.1", "2001:db8::g").forEach { host(it, R.string.addDnsErrorNotValid) }
        host("8.8.4.4", R.string.addDnsErrorHostExist)
        host("", R.string.addDnsErrorEmpty)
        listOf("192.0.2.9", "dns.example", "2001:db8::1").forEach { host(it, null) }

        dialog.check(R.id.checkBoxUsePort)
        // "99999999999" is beyond the Int range and must still count as invalid, not crash.
        listOf("0", "65536", "", "99999999999").forEach { port(it, false) }
        listOf("1", "65535").forEach { port(it, true) }

        // Whichever field is edited last, Add stays off while the other one is wrong.
        port("0", false)
        dialog.type(R.id.dnsServerName, "192.0.2.10")
        assertFalse(dialog.positive().isEnabled)
        port("53", true)
        dialog.type(R.id.dnsServerName, "8.8.8.8")
        dialog.type(R.id.dnsServerPort, "5353")
        assertFalse(dialog.positive().isEnabled)
        dialog.check(R.id.checkBoxUsePort)
        assertEquals("53", dialog.field(R.id.dnsServerPort).text.toString())
        assertFalse(dialog.positive().isEnabled)
        dialog.type(R.id.dnsServerName, "192.0.2.10")
        assertTrue(dialog.positive().isEnabled)
    }
}
