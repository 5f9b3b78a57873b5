// Stand-in for Compose animation-core internals: transition state (h1), animatable float (b), spring (e, f1), no-op callback (n1).
package androidx.compose.animation.core

class h1(@JvmField var a: Any?, @JvmField var b: Any?) {
    companion object {
        /** Settles the transition: the current state becomes the target. */
        @JvmStatic
        suspend fun v(transition: h1) {
            transition.a = transition.b
        }
    }
}

class b(@JvmField var a: Float)

class f1(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float)

object e {
    /** A spring spec; mask bit 1 leaves dampingRatio at its default, 1f. */
    @JvmStatic
    fun m(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float, mask: Int) =
        f1(if (mask and 1 != 0) 1f else dampingRatio, stiffness, visibilityThreshold)

    /** Animates [anim] to [target]; it ends there, then [block] is called. */
    @JvmStatic
    suspend fun f(anim: b, target: Float, spec: f1, block: (Any?) -> Unit) {
        anim.a = target
        block(anim)
    }
}

class n1(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {}
}
