/*
 * Keeps screen state as MutableStateFlows that jobs write directly. The IPTV and storage models
 * also hold the storage, preferences or repository that their reset and clear jobs act on.
 */
package com.app.mlounge.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.app.mlounge.data.local.IptvStorage
import com.app.mlounge.data.local.StorageRepository
import com.app.mlounge.data.local.prefs.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow

class IndexedViewModel : ViewModel() {
    val selectedIndex = MutableStateFlow(0)
}

class ProviderViewModel : ViewModel() {
    /**
     * Starts empty. The tests expect the provider job to fill it with ProviderCatalog.names and to
     * choose "EasyNews" only while nothing is selected.
     */
    val providers = MutableStateFlow<List<*>>(emptyList<String>())
    val selectedProvider = MutableStateFlow<String?>(null)
}

class IptvViewModel(val storage: IptvStorage, val prefs: AppPreferences) : ViewModel() {
    val inputText = MutableStateFlow("")
    val selection = MutableStateFlow<String?>(null)
}

class StorageViewModel(val repository: StorageRepository) : ViewModel()
