/*
 * Reads and writes single app settings through the shared settings store. A read maps each value
 * that the store's flow emits to the entry under one key. A write passes a map edit to
 * DataStoreEdits.
 */
package com.app.mlounge.data.local.prefs

import android.content.Context
import com.app.mlounge.data.providers.DataStoreEdits
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AppPreferences(val context: Context) {
    /**
     * This is a getter, so each use asks PrefsDataStore again, which returns its cached store
     * while the settings SharedPreferences instance stays the same.
     */
    private val store get() = PrefsDataStore.getDataStore(context)

    val easyNewsUsername: Flow<String?> get() = read("easynews_username")
    val easyNewsPassword: Flow<String?> get() = read("easynews_password")

    /**
     * The cast gives null when the key is missing.
     */
    private fun read(key: String): Flow<String?> = store.a.b().map { it.a()[key] as String? }

    suspend fun setMode(mode: Int) = DataStoreEdits.edit(store) { it["iptv_mode"] = mode }

    suspend fun setEnabled(enabled: Boolean) = DataStoreEdits.edit(store) { it["iptv_enabled"] = enabled }
}
