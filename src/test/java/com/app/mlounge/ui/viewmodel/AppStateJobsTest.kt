/*
 * Tests view model jobs run through runJob: index and provider selection, the IPTV reset, clearing
 * stored items, and reading a SharedPreferences file into a map. Each check reads back the
 * SharedPreferences, files or database that Robolectric provides for the test application.
 */
package com.app.mlounge.ui.viewmodel

import android.content.ContentValues
import android.content.Context
import androidx.compose.animation.core.runJob
import androidx.datastore.core.l
import com.app.mlounge.data.local.IptvStorage
import com.app.mlounge.data.local.StorageRepository
import com.app.mlounge.data.local.prefs.AppPreferences
import com.app.mlounge.data.local.prefs.PrefsDataStore
import com.app.mlounge.data.providers.DataStoreEdits
import com.app.mlounge.data.providers.ProviderCatalog
import com.google.firebase.datastorage.b
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStateJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun selectsIndexAndProviders() {
        val indexed = IndexedViewModel()
        // Kind 16 with index 4 is expected to set selectedIndex to 4.
        runJob(indexed, 16, 4)
        assertEquals(4, indexed.selectedIndex.value)

        val providers = ProviderViewModel()
        // The first run is expected to fill the list and choose the first name. The second run
        // must keep "4KHDHub", which was chosen in between.
        runJob(providers, 17)
        assertEquals(ProviderCatalog.names, providers.providers.value)
        assertEquals("EasyNews", providers.selectedProvider.value)
        providers.selectedProvider.value = "4KHDHub"
        runJob(providers, 17)
        assertEquals("4KHDHub", providers.selectedProvider.value)
    }

    @Test
    fun resetsIptvFilesSettingsAndFields() {
        val vm = IptvViewModel(IptvStorage(app), AppPreferences(app))
        File(vm.storage.dir, "custom_channels.json").writeText("[]")
        File(vm.storage.dir, "custom_epg.json").writeText("[]")
        vm.inputText.value = "http://playlist"
        vm.selection.value = "news"
        val store = PrefsDataStore.getDataStore(app)
        runBlocking {
            DataStoreEdits.edit(store) { it["iptv_enabled"] = true; it["iptv_mode"] = 2; it["iptv_playlist_url"] = "u" }
        }
        // Kind 18 is expected to delete both files, set the mode to 0, disable IPTV, set the EPG
        // update time to 0 and remove the playlist URL. It is also expected to clear the input
        // text and the selection.
        runJob(vm, 18)
        assertEquals(0, vm.storage.dir.list()!!.size)
        val prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        assertEquals(0, prefs.getInt("iptv_mode", -1))
        assertFalse(prefs.getBoolean("iptv_enabled", true))
        assertEquals(0L, prefs.getLong("iptv_epg_updated", -1))
        assertFalse(prefs.contains("iptv_playlist_url"))
        assertEquals("", vm.inputText.value)
        assertNull(vm.selection.value)
        // A second reset, run on state that is already empty, must still complete.
        runJob(vm, 18)
    }

    @Test
    fun clearsStoredItems() {
        val repository = StorageRepository(app)
        repository.dao.database.insert("storage_items", null, ContentValues().apply { put("name", "a") })
        // Kind 19 is expected to leave storage_items with no rows.
        runJob(StorageViewModel(repository), 19)
        repository.dao.database.rawQuery("SELECT COUNT(*) FROM storage_items", null).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }

    @Test
    fun readsStoredValues() {
        val prefs = app.getSharedPreferences("values", Context.MODE_PRIVATE)
        // An empty file reads as an empty map. After the commit, the String and the Int come back
        // with their types kept.
        assertEquals(emptyMap<String, Any>(), runJob(b(l(prefs)), 99))
        prefs.edit().putString("name", "x").putInt("count", 2).commit()
        assertEquals(mapOf("name" to "x", "count" to 2), runJob(b(l(prefs)), 99))
    }
}
