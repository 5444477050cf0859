package com.quamevan.dnsdig.data

import android.content.Context
import android.net.ConnectivityManager

// Reads the DNS servers of the device's active network
class SystemDnsProvider(private val context: Context) {
    /**
     * Host addresses of the active network's DNS servers; empty when there is no active network.
     */
    fun getServers(): List<String> {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return emptyList()
        val linkProperties = connectivityManager.getLinkProperties(network) ?: return emptyList()
        return linkProperties.dnsServers.mapNotNull { it.hostAddress }
    }
}
