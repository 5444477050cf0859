package com.quamevan.dnsdig

import android.content.ComponentCallbacks
import com.quamevan.dnsdig.data.DnsServerList
import org.koin.android.ext.android.get

// Resolves the server list from Koin on first access
class RepositoryLazy(private val callbacks: ComponentCallbacks) : () -> DnsServerList {
    /**
     * This is the lazy initializer, so the Koin lookup runs at most once.
     */
    override fun invoke(): DnsServerList = callbacks.get<DnsServerList>()
}
