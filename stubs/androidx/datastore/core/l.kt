// Stand-in for DataStore's single-process store, written through to SharedPreferences.
package androidx.datastore.core

import android.content.SharedPreferences
import androidx.datastore.preferences.core.a
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class l(@JvmField val prefs: SharedPreferences) {
    @Suppress("UNCHECKED_CAST")
    private val data = MutableStateFlow(a(prefs.all.filterValues { it != null } as Map<String, Any>))

    fun b(): Flow<a> = data

    @Synchronized
    fun c(map: Map<String, Any>) {
        val editor = prefs.edit().clear()
        for ((key, value) in map) {
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.commit()
        data.value = a(map)
    }
}
