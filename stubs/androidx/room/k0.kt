// Stand-in for Room's invalidation tracker: pending invalidated tables and their observers.
package androidx.room

class k0 {
    @JvmField val a = LinkedHashSet<String>()
    @JvmField val b = ArrayList<(Set<String>) -> Unit>()

    /** Hands the pending table names to each observer and clears them. */
    suspend fun e() {
        val tables = synchronized(a) { a.toSet().also { a.clear() } }
        if (tables.isNotEmpty()) b.forEach { it(tables) }
    }
}
