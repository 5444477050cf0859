/*
 * Checks a first start with no saved data. Koin must provide the four data classes, the server
 * tabs must show the two default servers and then "more", and the type tabs must come in their
 * fixed order.
 */
package com.quamevan.dnsdig

import com.google.android.material.tabs.TabLayout
import com.quamevan.dnsdig.data.DnsResolver
import com.quamevan.dnsdig.data.DnsServerList
import com.quamevan.dnsdig.data.HostRepository
import com.quamevan.dnsdig.data.SettingsRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun firstStartShowsDefaultServersAndTypeTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The container the application started; Koin's get throws when a type has no definition,
        // so a missing one fails here rather than later as a null.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<DnsServerList>())
        assertNotNull(koin.get<DnsResolver>())
        assertNotNull(koin.get<HostRepository>())
        assertNotNull(koin.get<SettingsRepository>())

        val servers = activity.findViewById<TabLayout>(R.id.tabDNSId)
        // The last server tab opens the server list; it is not a server.
        assertEquals(listOf("8.8.8.8", "8.8.4.4", "more"), (0 until servers.tabCount).map { servers.getTabAt(it)!!.text.toString() })
        val types = activity.findViewById<TabLayout>(R.id.tabDnsTypes)
        assertEquals(
            listOf("ANY", "SOA", "NS", "MX", "A", "AAAA", "CNAME", "TXT", "PTR", "SRV", "LOC", "RP"),
            (0 until types.tabCount).map { types.getTabAt(it)!!.text.toString() }
        )
    }
}
