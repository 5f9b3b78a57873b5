package com.app.mlounge.data.providers

import androidx.datastore.preferences.core.c

object DataStoreEdits {
    /** Applies [transform] to a copy of the store's current values and stores the result. */
    suspend fun edit(store: c, transform: suspend (MutableMap<String, Any>) -> Unit) = store.a.c(transform)
}
