// Stand-in for DataStore Preferences: the preferences snapshot (a) and the preferences store (c).
package androidx.datastore.preferences.core

class a(private val map: Map<String, Any>) {
    fun a(): Map<String, Any> = map
}

class c(@JvmField val a: androidx.datastore.core.l)
