// Stand-in for coil3's request (g), cache policy (b), options (n) and success result (p).
package coil3.request

import coil3.k

class b(@JvmField val x: Boolean)

class g(@JvmField val i: b)

class n

class p(
    @JvmField val a: k,
    @JvmField val b: g,
    @JvmField val c: Any?,
    @JvmField val d: coil3.memory.a?,
    @JvmField val e: String?,
    @JvmField val f: Boolean,
    @JvmField val g: Boolean,
)
