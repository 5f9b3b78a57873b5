// Stand-in for coil3's memory cache: key (a), cache (b), strong cache (c), and the cache service (d).
package coil3.memory

import coil3.k

data class a(val key: String)

class b {
    @JvmField val c = Any()
    @JvmField val a = c()
}

class c {
    @JvmField val a = LinkedHashMap<a, Triple<k, Map<String, Any>, Long>>()

    fun d(key: a, image: k, extras: Map<String, Any>, size: Long) {
        a[key] = Triple(image, extras, size)
    }
}

class d(@JvmField val x_2: Any?)
