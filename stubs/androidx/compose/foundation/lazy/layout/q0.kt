// Stand-in for Compose lazy layout internals: scroll position (q0, r0), item cache (p0), remeasurement (s0), item animation (o0).
package androidx.compose.foundation.lazy.layout

class r0(@JvmField var a: Int) {
    fun g() = a
}

class q0(index: Int, offset: Int) {
    @JvmField val b_2 = r0(index)
    @JvmField val c = r0(offset)
    @JvmField var e: Any? = null

    fun a(index: Int, offset: Int) {
        b_2.a = index
        c.a = offset
    }
}

class p0 {
    @JvmField val a = ArrayList<Any?>()
    @JvmField var b: Any? = null

    fun d() = a.clear()
}

/** Remeasurement; [a] counts the forced remeasures. */
class s0 {
    @JvmField var a = 0

    fun k() {
        a++
    }
}

class o0(@JvmField val b: androidx.compose.animation.core.b)
