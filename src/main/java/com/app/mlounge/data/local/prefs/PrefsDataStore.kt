package com.app.mlounge.data.local.prefs

import android.content.Context
import androidx.datastore.core.l
import androidx.datastore.preferences.core.c

/** The app's one settings store, backed by the SharedPreferences "settings". */
object PrefsDataStore {
    private var store: c? = null

    @Synchronized
    fun getDataStore(context: Context): c {
        val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // The cached store is reused only while it wraps this very SharedPreferences instance;
        // otherwise a new one replaces it.
        return store?.takeIf { it.a.prefs === prefs } ?: c(l(prefs)).also { store = it }
    }
}
