package com.app.mlounge.data.providers

import androidx.datastore.preferences.core.c
import kotlinx.coroutines.flow.first

object DataStoreEdits {
    /** Applies [transform] to a copy of the store's current values and stores the result. */
    suspend fun edit(store: c, transform: suspend (MutableMap<String, Any>) -> Unit) {
        val map = LinkedHashMap(store.a.b().first().a())
        transform(map)
        store.a.c(map)
    }
}
