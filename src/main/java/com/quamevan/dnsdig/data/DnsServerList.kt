/*
 * Keeps a list of DNS servers in SharedPreferences under indexed keys, loads it into the public
 * `servers` list at construction, and merges it with the servers the system reports. Callers
 * change `servers` directly and then call saveServers or saveDnsServerListAsync to write it back.
 * The chosen host and the tab visibility flag are stored as separate preferences. On the first
 * run, checkFirstRun wipes storage and seeds two default hosts, a choice and tab visibility.
 */
package com.quamevan.dnsdig.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.util.Locale

class DnsServerList(private val context: Context) : KoinComponent {

    /**
     * Looked up from Koin on first use, not at construction; it supplies the includeMode that
     * getDnsServerListWithLocals reads on every call.
     */
    private val settings by lazy {
        getKoin().get<DnsResolver>()
    }

    val servers = ArrayList<DnsServer>(0)

    private val prefs: SharedPreferences = context.getSharedPreferences("DNSDIG", Context.MODE_PRIVATE)
    /**
     * This one editor is shared by most writes, so each commit or apply on it also flushes
     * anything other methods left pending.
     */
    private val prefsEditor: SharedPreferences.Editor = prefs.edit()

    init {
        reloadServers()
    }

    /**
     * Returns true only while the flag is absent; the reset runs before the flag is written, so
     * later calls return false and leave stored data alone.
     */
    fun checkFirstRun() : Boolean {
        val firstRun = prefs.getBoolean("IS_IT_FIRST_RUN", true)
        if (firstRun) {
            resetDefaults()
            prefsEditor.putBoolean("IS_IT_FIRST_RUN", false)
            prefsEditor.commit()
        }
        return firstRun
    }

    private fun resetDefaults() {
        // Clearing removes every key, including the first-run flag, which checkFirstRun writes
        // again after this method returns.
        prefsEditor.clear()
        prefsEditor.apply()
        clearServers()
        servers.add(DnsServer("8.8.8.8"))
        servers.add(DnsServer("8.8.4.4"))
        saveServers()
        val defaultHost = "8.8.4.4"
        // With no system servers placed before the saved ones, this choice gives
        // getCurrentDnsIndex a result of 1.
        saveDnsChoice(defaultHost)
        setTabListVisible(true)
    }

    private fun clearServers() {
        servers.clear()
    }

    private fun clearSavedServers() {
        // Iterates over the stored count rather than the current list size, so keys left by a
        // longer earlier list are also removed.
        val arrayLength = prefs.getInt("KEY_ARRAY_SIZE", 0)
        with (prefs.edit()) {
            for (i in 0 until arrayLength) {
                remove("KEY_HOST_NAME_$i")
                remove("KEY_HOST_NICKNAME_$i")
                remove("KEY_HOST_PORT_$i")
                remove("KEY_HOST_USE_TCP_$i")
                remove("KEY_HOST_IS_LOCAL_$i")
            }
            apply()
        }
    }

    /**
     * The index refers to the combined list that the tabs show. It falls back to 0 when no choice
     * is stored or the host is no longer listed.
     */
    fun getCurrentDnsIndex(): Int {
        val chosenHost = prefs.getString("CURRENT_DNS_CHOICE", "") ?: ""
        if (chosenHost.isEmpty()) return 0
        val index = getDnsServerListWithLocals().indexOfFirst { it.hostName == chosenHost}
        return if (index != -1)
            index
        else
            0
    }

    fun isTabListVisible() : Boolean {
        val tabListVisible = prefs.getBoolean("CURRENT_TAB_STATE", true)
        Timber.d("GET DNS TAB STATE = $tabListVisible")
        return tabListVisible
    }

    /*
    [IncludeMode.INCLUDE_BEFORE] -> 1.system, 2.saved
    [IncludeMode.INCLUDE_AFTER] -> 1.saved, 2.system
    otherwise -> saved only, system if nothing is saved
     */
    fun getDnsServerListWithLocals(): ArrayList<DnsServer> {
        val combinedServers = ArrayList<DnsServer>()
        // System servers whose host name matches a saved server are dropped, so each host appears
        // at most once.
        val localServers = loadSystemServers().filter { localServer ->
                servers.find { customServer -> customServer.hostName == localServer.hostName } == null
            }.let { ArrayList<DnsServer>(it) }
        if (settings.includeMode == IncludeMode.INCLUDE_BEFORE) {
            combinedServers.addAll(localServers)
        }
        combinedServers.addAll(servers)
        // With nothing saved, the system servers are added even when the mode is not
        // INCLUDE_AFTER.
        if (settings.includeMode == IncludeMode.INCLUDE_AFTER || combinedServers.size == 0) {
            combinedServers.addAll(localServers)
        }
        if (combinedServers.size == 0) {
            // If both sources are empty, a single fixed host is returned, so callers never receive
            // an empty list.
            combinedServers.add(DnsServer("8.8.8.8", "google.dns"))
        }
        return combinedServers
    }

    fun findServer(searchName: String): DnsServer? {
        return servers.firstOrNull { it.hostName == searchName || it.nickname == searchName }
    }

    private fun loadSystemServers(): ArrayList<DnsServer> {
        return SystemDnsProvider(context).getServers().mapTo(ArrayList()) {
            // Host name and nickname are the same lowercased value, on port 53 without TCP, and
            // the fifth argument is true, unlike saved servers.
            DnsServer(it.lowercase(Locale.ROOT), it.lowercase(Locale.ROOT), 53, false, true)
        }
    }

    private fun loadSavedServers(): ArrayList<DnsServer> {
        Timber.d("+++++++++>>>>> LOAD SERVERS")
        val localServers = ArrayList<DnsServer>()
        val arrayLength = prefs.getInt("KEY_ARRAY_SIZE", 0)
        for (i in 0 until arrayLength) {
            val name = prefs.getString("KEY_HOST_NAME_$i", null)
            val nickname = prefs.getString("KEY_HOST_NICKNAME_$i", null)
            val port = prefs.getInt("KEY_HOST_PORT_$i", 53)
            val useTcp = prefs.getBoolean("KEY_HOST_USE_TCP_$i", false)
            // Entries with no stored name are skipped; a missing port defaults to 53 and a missing
            // TCP flag to false.
            name?.let {
                if (findServer(it) == null) localServers.add(DnsServer(name, nickname, port, useTcp))
            }
        }
        return localServers
    }

    private fun reloadServers() {
        servers.clear()
        servers.addAll(loadSavedServers())
    }

    fun saveDnsChoice(hostName: String) {
        prefsEditor.putString("CURRENT_DNS_CHOICE", hostName)
        Timber.d("++++++++ SAVE DNS CHOICE = $hostName")
        prefsEditor.apply()
    }

    fun setTabListVisible(isChecked: Boolean) {
        Timber.d("SAVE DNS TAB STATE $isChecked")
        prefsEditor.putBoolean("CURRENT_TAB_STATE", isChecked)
        prefsEditor.commit()
    }

    fun saveServers() {
        clearSavedServers()
        // loadSavedServers and clearSavedServers both iterate over this count.
        prefsEditor.putInt("KEY_ARRAY_SIZE", servers.size)
        for (i in 0 until servers.size) {
            servers[i].let {
                with (prefsEditor) {
                    putString("KEY_HOST_NAME_$i", it.hostName)
                    putString("KEY_HOST_NICKNAME_$i", it.nickname)
                    putInt("KEY_HOST_PORT_$i", it.port)
                    putBoolean("KEY_HOST_USE_TCP_$i", it.useTcp)
                }
            }
        }
        // commit writes synchronously, which is why saveDnsServerListAsync moves this call onto
        // the IO dispatcher.
        prefsEditor.commit()
    }

    suspend fun saveDnsServerListAsync() {
        withContext(Dispatchers.IO) {
            saveServers()
        }
    }

}
