/*
 * Rules checked without the main screen: TTL text, LOC coordinate text, and the host history
 * HostRepository keeps.
 */
package com.quamevan.dnsdig

import com.quamevan.dnsdig.data.HostRepository
import com.quamevan.dnsdig.lookup.DnsRecord
import com.quamevan.dnsdig.lookup.DnsType
import com.quamevan.dnsdig.lookup.RecordSection
import com.quamevan.dnsdig.util.GeoFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LookupRulesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun ttlReadsInDaysHoursMinutesAndSeconds() {
        // A record built only to call formatTtl. 90061 seconds is 1 day, 1 hour, 1 minute and 1
        // second; zero parts are left out, and 0 gives empty text.
        val ttl = { seconds: Long -> DnsRecord("h", RecordSection.ANSWER_SECTION, DnsType.A, "", seconds).formatTtl() }
        assertEquals("1d1h1m1s", ttl(90061))
        assertEquals("1h30m", ttl(5400))
        assertEquals("10d", ttl(864000))
        assertEquals("", ttl(0))
    }

    @Test
    fun coordinatesReadInDegreesMinutesSecondsAndHemisphere() {
        // A negative value takes the second hemisphere letter. 1.00001389 degrees leaves 0.050
        // seconds, while whole seconds show as 0.
        assertEquals("12°30'0\" N", GeoFormat.formatCoordinate(12.5, 'N', 'S'))
        assertEquals("0°30'0\" S", GeoFormat.formatCoordinate(-0.5, 'N', 'S'))
        assertEquals("1°0'0.050\" E", GeoFormat.formatCoordinate(1.00001389, 'E', 'W'))
    }

    @Test
    fun historyKeepsTheTwentyNewestWithoutDuplicates() {
        val history = HostRepository(RuntimeEnvironment.getApplication())
        for (i in 1..22) history.addAutocompleteItem("host$i.test")
        // With a cap of 20, 22 adds leave host3 to host22. Re-adding host5 with spaces trims it,
        // moves it to the front, and drops its old entry.
        history.addAutocompleteItem(" host5.test ")
        val items = history.autocompleteItems
        assertEquals(20, items.size)
        assertEquals(listOf("host5.test", "host22.test", "host21.test"), items.take(3))
        assertEquals("host3.test", items.last())
        assertEquals(1, items.count { it == "host5.test" })
        assertEquals("host5.test", history.lastAutocompleteItem)
    }
}
