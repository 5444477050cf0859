package com.quamevan.dnsdig

import android.content.ComponentCallbacks
import com.quamevan.dnsdig.data.DnsResolver
import org.koin.android.ext.android.get

// Resolves the resolver settings from Koin on first access
class SettingsLazy(private val callbacks: ComponentCallbacks) : () -> DnsResolver {
    /**
     * This is the lazy initializer, so the Koin lookup runs at most once.
     */
    override fun invoke(): DnsResolver = callbacks.get<DnsResolver>()
}
