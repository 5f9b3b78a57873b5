// Stand-in for coil3's image loader (p, o), its components (d), event listener (f) and bitmap-free image (k).
package coil3

import android.content.Context
import coil3.memory.b

class d

class f

/** An image held as its encoded bytes. */
class k(@JvmField val a: ByteArray) {
    fun c() = true

    fun e(): Long = a.size.toLong()
}

class o(@JvmField val a: Context)

class p(@JvmField val a_2: o, private val cache: b?) {
    fun c(): b? = cache
}
