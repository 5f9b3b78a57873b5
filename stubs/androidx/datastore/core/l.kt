// Stand-in for DataStore's single-process store, written through to SharedPreferences.
package androidx.datastore.core

import android.content.SharedPreferences
import androidx.datastore.preferences.core.a
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class l(@JvmField val prefs: SharedPreferences) {
    @Suppress("UNCHECKED_CAST")
    private val data = MutableStateFlow(a(prefs.all.filterValues { it != null } as Map<String, Any>))

    private val lock = Mutex()

    fun b(): Flow<a> = data

    /** Applies [transform] to a copy of the current values and writes the result, one update at a time. */
    suspend fun c(transform: suspend (MutableMap<String, Any>) -> Unit) = lock.withLock {
        val map = LinkedHashMap(data.value.a())
        transform(map)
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
