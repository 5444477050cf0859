/*
 * Robolectric tests of what the user does with shown records and menus: copying and sharing a
 * record row, the About, privacy-policy and rate entries of the main menu, the startup dialog, and
 * the analytics log of a search. The tests start the app through launchWithServer against a local
 * TestDnsServer on 127.0.0.1. They drive the UI by clicking views and then draining the main
 * looper. Tear-down closes that server and stops Koin, so the application built for the next test
 * can start its own container.
 */
package com.quamevan.dnsdig

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.PopupMenu
import com.quamevan.dnsdig.lookup.DnsLookup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class AppActionsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and port.
     */
    private val server = TestDnsServer()

    @After
    fun tearDown() {
        server.close()
        // Stops the global Koin context so the next test's application can start a new one.
        stopKoin()
    }

    /**
     * Finds the row whose first text is the given record type, and throws NoSuchElementException
     * when no row has it; rowViews scrolls each row into sight before it is read.
     */
    private fun MainActivity.row(type: String): View = rowViews().first { texts(it)[0] == type }

    /**
     * Clicks, then runs every task the click posted on the main looper, so snackbars, dialogs and
     * started activities exist before the asserts.
     */
    private fun MainActivity.click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun recordText(record: String): String {
        // Expected copy and share text: a header with host, server and the query date of the
        // lookup just run, a blank line, the record line, a blank line and the app name.
        val header = "Host: example.test\nServer: 127.0.0.1 (127.0.0.1)\nQuery date: ${DnsLookup.INSTANCE.queryDate}\n\n"
        return header + record + "\n\nDNS Dig"
    }

    @Test
    fun copyPutsTheRecordOnTheClipboard() {
        val activity = launchWithServer("127.0.0.1", server.port)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        activity.search("example.test", "A")
        // "1h30m" is how a TTL of 5400 seconds reads once formatted.
        activity.click(activity.row("A").findViewById<ImageButton>(R.id.imageButtonACopy))
        assertEquals(recordText("example.test A 192.0.2.1 TTL 1h30m"), clipboard.primaryClip!!.getItemAt(0).text)
        // The message is looked for among the TextViews of the activity's own window.
        assertTrue(texts(activity.window.decorView).contains("Copied to the clipboard"))
        activity.search("example.test", "MX")
        activity.click(activity.row("MX").findViewById<ImageButton>(R.id.buttonMXToClipboard))
        assertEquals(recordText("example.test MX 10 mail.example.test TTL 1h30m"), clipboard.primaryClip!!.getItemAt(0).text)

        // without a clipboard service the copy fails
        Shadow.extract<ShadowContextImpl>(activity.baseContext).removeSystemService(Context.CLIPBOARD_SERVICE)
        // With the clipboard service removed from the activity's base context, the same button now
        // takes the failure path.
        activity.click(activity.row("MX").findViewById<ImageButton>(R.id.buttonMXToClipboard))
        assertTrue(texts(activity.window.decorView).contains("Could not copy to the clipboard"))
    }

    @Test
    fun shareSendsTheRecordWithItsSubjectThroughAChooser() {
        val activity = launchWithServer("127.0.0.1", server.port)
        activity.search("example.test", "MX")
        activity.click(activity.row("MX").findViewById<ImageButton>(R.id.buttonMXShareToApp))
        // Share starts a chooser rather than the send intent itself; the send intent travels
        // inside the chooser as EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The subject is the record type followed by "RECORD".
        assertEquals("MX RECORD", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(recordText("example.test MX 10 mail.example.test TTL 1h30m"), send.getStringExtra(Intent.EXTRA_TEXT))
        activity.search("example.test", "ANY")
        // Under ANY the rows use a generic share button, and HINFO, which has no type tab, still
        // gets its own type in the subject.
        activity.click(activity.row("HINFO").findViewById<ImageButton>(R.id.imageButtonAnyShare))
        val generic = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("HINFO RECORD", generic.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun mainMenuOpensAboutPrivacyPolicyAndRatePage() {
        val activity = launchWithServer("127.0.0.1", server.port)
        // Opens the popup from the menu button and calls its item listener directly with the
        // chosen item, as a tap would, then drains the looper.
        fun choose(item: Int) {
            activity.click(activity.findViewById(R.id.buttonMainMenu))
            val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose(R.id.menuAbout)
        val about: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(about.isShowing)
        // The About text joins the app name and the package's version name.
        assertTrue(texts(about.window!!.decorView).contains("DNS Dig, version 2505"))
        choose(R.id.menuPrivacyPolicy)
        val policy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals(activity.getString(R.string.privacyPolicyUrl), policy.dataString)
        choose(R.id.menuRate)
        // The rate intent is read from the application's started activities, not the activity's,
        // because it is started there.
        val rate = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("market://details?id=com.quamevan.dnsdig", rate.dataString)
    }

    @Test
    fun startupDialogShowsOnceOnALaterStart() {
        // Counts the dialogs shown so far: none on the first start, the "What's new" dialog on the
        // second, and no more on the third. So the dialog appears once, on the second start.
        val shown = { ShadowDialog.getShownDialogs().size }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(0, shown())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1, shown())
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("What's new"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1, shown())
    }

    @Test
    fun eachSearchLogsItsType() {
        val activity = launchWithServer("127.0.0.1", server.port)
        activity.search("example.test", "MX")
        // Analytics events reach the log under this tag; one search must give exactly one
        // "newsearch" event naming its type.
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertEquals(1, events.size)
        assertTrue(events[0], events[0].startsWith("newsearch") && events[0].contains("searchfor=MX"))
        // A second entry would mean the search was logged twice.
        assertNull(ShadowLog.getLogsForTag("FirebaseAnalytics").getOrNull(1))
    }
}
