/*
 * Robolectric tests of lookups run end to end against a local TestDnsServer, plus top-level
 * helpers the other test files share. launchWithServer saves and selects a server, search fills
 * the form and waits, and rowViews and texts read what the record list shows. The tests cover each
 * type's row, header flags and footer, PTR from an address or a name, the fallback when ANY comes
 * back empty, the error panels, host validation and search history. Each helper drains the main
 * looper itself, so callers can assert as soon as it returns.
 */
package com.quamevan.dnsdig

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.quamevan.dnsdig.data.DnsServer
import com.quamevan.dnsdig.data.DnsServerList
import com.quamevan.dnsdig.lookup.DnsLookup
import com.quamevan.dnsdig.lookup.RecordSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf

/** Launches the app with the given server selected, as one added through the server list. */
fun launchWithServer(host: String, port: Int, useTcp: Boolean = false): MainActivity {
    // The server list from the global Koin container the application started. The first-run step
    // runs before the test server is appended and saved, and the host is then stored as the
    // current choice.
    val list = GlobalContext.get().get<DnsServerList>()
    list.checkFirstRun()
    list.servers.add(DnsServer(host, "test", port, useTcp))
    list.saveServers()
    list.saveDnsChoice(host)
    // The activity is built only after the list and choice are saved, so its start reads them and
    // selects the test server's tab.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Types the host, picks the type tab, taps the search button and waits for the lookup to end. */
fun MainActivity.search(host: String, type: String) {
    findViewById<AutoCompleteTextView>(R.id.editTextHostName).setText(host)
    // The tab whose text equals the type is selected; first throws when no tab has that text.
    val types = findViewById<TabLayout>(R.id.tabDnsTypes)
    (0 until types.tabCount).map { types.getTabAt(it)!! }.first { it.text == type }.select()
    findViewById<FloatingActionButton>(R.id.fabButton).performClick()
    // The click only starts the lookup; waitForLookup returns once it has ended.
    waitForLookup()
}

fun MainActivity.waitForLookup() {
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    // The result comes from another thread. So the loop sleeps 10 ms at a time, drains the main
    // looper so posted results are applied, and fails once the progress overlay has stayed visible
    // for 30 seconds.
    val deadline = System.currentTimeMillis() + 30_000
    while (findViewById<View>(R.id.progressBarConstrainLayout).visibility == View.VISIBLE) {
        check(System.currentTimeMillis() < deadline) { "the lookup did not end" }
        Thread.sleep(10)
        looper.idle()
    }
}

/** Each record row's view, in the list's order, scrolled into sight and passed on while it shows. */
fun MainActivity.rowViews(): Sequence<View> {
    val list = findViewById<RecyclerView>(R.id.answerRecyclerViewId)
    // Rows are made lazily: each is scrolled to and laid out only when the sequence reaches it,
    // because a RecyclerView holds views only for rows in sight. A view should be read before the
    // sequence moves on.
    return (0 until list.adapter!!.itemCount).asSequence().map { position ->
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}

/**
 * The texts of every TextView under the view, buttons included, depth first in child order; other
 * leaf views add nothing.
 */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Each row as its list of texts, read while that row is in sight.
 */
fun MainActivity.rows(): List<List<String>> = rowViews().map { texts(it) }.toList()

fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class LookupTest {
    private val server = TestDnsServer()

    @After
    fun tearDown() {
        server.close()
        // Stops the global Koin context so the next test's application can start its own.
        stopKoin()
    }

    @Test
    fun eachTypeShowsItsValues() {
        val activity = launchWithServer("127.0.0.1", server.port)
        // For each query, the texts of the expected answer row. The last text is the section
        // label, which is empty in the answer section. The AAAA address is shown uncompressed and
        // the TXT strings are in brackets.
        val expected = mapOf(
            ("example.test" to "A") to listOf("A", "example.test", "192.0.2.1", "1h30m", ""),
            ("example.test" to "AAAA") to listOf("AAAA", "example.test", "2001:db8:0:0:0:0:0:1", "1h30m", ""),
            ("example.test" to "NS") to listOf("NS", "ns1.example.test", "1h30m", ""),
            ("example.test" to "MX") to listOf("MX", "example.test", "mail.example.test", "10", "1h30m", ""),
            ("www.example.test" to "CNAME") to listOf("CNAME", "example.test.", "1h30m", ""),
            ("example.test" to "TXT") to listOf("TXT", "[v=spf1 -all]", "1h30m", ""),
            ("example.test" to "SOA") to listOf("SOA", "ns1.example.test.", "hostmaster@example.test", "2024010101", "7200", "900", "1209600", "300", "1h30m", ""),
            ("_sip._tcp.example.test" to "SRV") to listOf("SRV", "_sip._tcp.example.test", "10", "60", "5060", "sip.example.test.", "1h30m", ""),
            ("example.test" to "LOC") to listOf("LOC", "example.test", "52°22'23.500\" N", "4°53'32\" W", "-2.0m", "10.0m", "20.0m", "30.0m", "1h30m", ""),
            ("example.test" to "RP") to listOf("RP", "example.test", "hostmaster.example.test.", "info.example.test.", "1h30m", ""),
        )
        for ((query, row) in expected) {
            activity.search(query.first, query.second)
            val rows = activity.rows()
            assertTrue("$query gave $rows", rows.contains(row))
            // Each reply from the test server also carries this NS record in the authority section
            // and an A record for the queried host in the additional section.
            assertTrue(rows.contains(listOf("NS", "ns1.example.test", "1h30m", "AUTHORITY")))
            assertTrue(rows.contains(listOf("A", query.first, "192.0.2.53", "1h30m", "ADDITIONAL")))
        }
        activity.search("example.test", "ANY")
        val rows = activity.rows()
        assertTrue(rows.any { it.take(2) == listOf("HINFO", "\"PC\" \"Linux\"") })
        // Rows are grouped by type in the order of the type tabs, with HINFO, which has no tab,
        // ahead. NS and A each appear twice, once from the answer and once from the authority or
        // additional section.
        assertEquals(listOf("HINFO", "SOA", "NS", "NS", "MX", "A", "A", "AAAA", "TXT", "LOC", "RP"), rows.map { it[0] })
    }

    @Test
    fun headerShowsFlagsAndFooterShowsServerAndTime() {
        val activity = launchWithServer("127.0.0.1", server.port)
        activity.search("example.test", "A")
        assertEquals("QUERY", activity.text(R.id.textViewOpCode))
        assertEquals("NOERROR", activity.text(R.id.textViewStatus))
        // The message ID is checked only against its 16-bit range.
        assertTrue(activity.text(R.id.textViewId).toInt() in 0..65535)
        // Three records: one each in the answer, authority and additional sections.
        assertEquals("3", activity.text(R.id.textViewRecordNum))
        val set = mapOf(R.id.textViewHeaderQR to true, R.id.textViewHeaderAA to true, R.id.textViewHeaderRD to true,
            R.id.textViewHeaderTC to false, R.id.textViewHeaderRA to false, R.id.textViewHeaderAD to false, R.id.textViewHeaderCD to false)
        for ((id, flag) in set) {
            val view = activity.findViewById<TextView>(id)
            // A flag counts as set only when its view is both bold and has a background; the
            // flag's label is the assertion message.
            assertEquals(view.text.toString(), flag, view.typeface?.style == Typeface.BOLD && view.background != null)
        }
        // The query time varies, so only its form is matched.
        assertTrue(activity.text(R.id.textViewFooterServer), activity.text(R.id.textViewFooterServer).matches(Regex("Server 127\\.0\\.0\\.1, query time \\d+ ms")))
        // The footer date is the same text the copy and share header uses, and it ends in a time
        // of day.
        assertEquals(com.quamevan.dnsdig.lookup.DnsLookup.INSTANCE.queryDate, activity.text(R.id.textViewFooterDate))
        assertTrue(activity.text(R.id.textViewFooterDate).matches(Regex(".*\\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun ptrFindsTheNameOfAnAddressOrOfAHostName() {
        val activity = launchWithServer("127.0.0.1", server.port)
        for (host in listOf("192.0.2.10", "host.example.test")) {
            activity.search(host, "PTR")
            assertTrue(activity.rows().contains(listOf("PTR", "192.0.2.10", "host.example.test.", "1h30m", "")))
        }
        // A type after PTR asks for the host again, not for its reverse-lookup name.
        DnsLookup.INSTANCE.search(DnsServer("127.0.0.1", "test", server.port, false), "host.example.test", listOf(12, 1))
        // The lookup is called directly with types 12 (PTR) and then 1 (A). Only answer-section
        // records are compared, by sorted type name, so the order of the two replies does not
        // matter.
        assertEquals(listOf("A", "PTR"), DnsLookup.INSTANCE.getAnswers().filter { it.answerSection == RecordSection.ANSWER_SECTION }
            .map { it.dnsRecordType.getTypeName() }.sorted())
    }

    @Test
    fun emptyAnyAnswerIsRepeatedOverTheCommonTypes() {
        // A server that gives no records for ANY; use closes it when the block ends.
        TestDnsServer(answerAny = false).use { quiet ->
            val activity = launchWithServer("127.0.0.1", quiet.port)
            activity.search("example.test", "ANY")
            // The app then queries the common types one by one. distinct folds the repeats that
            // the authority and additional records add, and a notice says ANY returned nothing.
            assertEquals(listOf("SOA", "NS", "MX", "A", "AAAA", "TXT", "LOC", "RP"), activity.rows().map { it[0] }.distinct())
            assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.noAnyRecordText)))
        }
    }

    @Test
    fun zeroRecordsAndEachErrorShowTheirPanel() {
        // A TCP listener on a free port that reads one byte and closes with SO_LINGER 0, which
        // sends a reset instead of a normal close. runCatching keeps the accept loop alive until
        // the socket is closed.
        val reset = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (!reset.isClosed) runCatching { reset.accept().apply { setSoLinger(true, 0); getInputStream().read(); close() } }
        }
        // A server that receives queries but does not reply.
        val silent = TestDnsServer(silent = true)
        // Opened and closed at once, which leaves a port with nothing listening on it.
        val closedPort = TestDnsServer().use { it.port }
        val activity = launchWithServer("127.0.0.1", server.port)
        activity.search("missing.example.test", "A")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.zeroRecordsConstrainLayout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.answerRecyclerViewId).visibility)
        val servers = GlobalContext.get().get<DnsServerList>().servers
        // Each server paired with the error title it must produce: no reply in time, a name under
        // the reserved .invalid domain that never resolves, UDP to a closed port, TCP to a closed
        // port, and a TCP reset.
        val cases = listOf(
            DnsServer("127.0.0.1", "silent", silent.port, false) to "The server did not answer in time",
            DnsServer("nowhere.invalid", "unknown", 53, false) to "Unknown host",
            DnsServer("127.0.0.1", "closed", closedPort, false) to "Port unreachable",
            DnsServer("127.0.0.1", "refused", closedPort, true) to "Network unreachable",
            DnsServer("127.0.0.1", "reset", reset.localPort, true) to "Socket error",
        )
        for ((dnsServer, message) in cases) {
            // Setting the field directly switches the server without going through the tabs.
            activity.dnsServerSearchItem = dnsServer
            activity.search("example.test", "A")
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.errorConstrainLayout).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.answerLayoutId).visibility)
            assertEquals(message, activity.text(R.id.errorTextViewId))
            // The search button is enabled again after each failure, so the user can retry.
            assertTrue(activity.findViewById<View>(R.id.fabButton).isEnabled)
        }
        // The detail text from the last case, the reset, ends with the socket exception's message.
        assertTrue(activity.text(R.id.errorDescTextViewId).endsWith("Connection reset"))
        // The test server, which launchWithServer appended last.
        activity.dnsServerSearchItem = servers.last()
        // A 64-character label is longer than the 63 DNS allows. The name fails to parse and ends
        // in the generic error.
        activity.search("a".repeat(64) + ".example.test", "A")
        assertEquals("Unknown error", activity.text(R.id.errorTextViewId))
        assertTrue(activity.text(R.id.errorDescTextViewId).endsWith("TextParseException"))
        silent.close()
        reset.close()
    }

    @Test
    fun invalidHostDisablesSearchAndKeyboardActionSearches() {
        val activity = launchWithServer("127.0.0.1", server.port)
        val field = activity.findViewById<AutoCompleteTextView>(R.id.editTextHostName)
        val fab = activity.findViewById<View>(R.id.fabButton)
        // Validation runs on each text change, so setText alone toggles the button and the
        // exclamation mark.
        field.setText("bad host!")
        assertFalse(fab.isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.errorExclamId).visibility)
        field.setText("example.test")
        assertTrue(fab.isEnabled)
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.errorExclamId).visibility)
        // The keyboard's search action starts the same lookup as the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        activity.waitForLookup()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.answerLayoutId).visibility)
        // The first answer's host shows that the lookup used the field's text.
        assertEquals("example.test", com.quamevan.dnsdig.lookup.DnsLookup.INSTANCE.answers[0].host)
    }

    @Test
    fun searchesAreKeptAsHistoryNewestFirst() {
        val activity = launchWithServer("127.0.0.1", server.port)
        for (host in listOf("example.test", "www.example.test", "example.test")) activity.search(host, "A")
        // Stopping Koin and running the application's onCreate again acts as a restart, so the new
        // activity reads the history back from storage.
        stopKoin()
        (RuntimeEnvironment.getApplication() as DnsDigApplication).onCreate()
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val field = restarted.findViewById<AutoCompleteTextView>(R.id.editTextHostName)
        // The field starts filled with the last searched host.
        assertEquals("example.test", field.text.toString())
        val offered: ListAdapter = field.adapter
        // Newest first and without a repeat: the third search moved example.test back to the
        // front.
        assertEquals(listOf("example.test", "www.example.test"), (0 until offered.count).map { offered.getItem(it) })
    }
}
