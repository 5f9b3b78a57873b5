// Stand-in for Compose runtime internals: frame waiting on the context's frame clock (s, w0).
package androidx.compose.runtime

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Runs a callback on the next frame of the context's MonotonicFrameClock.
 */
class s(private val clock: MonotonicFrameClock) {
    fun a(cont: Continuation<Any?>, onFrame: (Long) -> Any?): Any? =
        (suspend { clock.withFrameNanos(onFrame) }).startCoroutineUninterceptedOrReturn(cont)

    companion object {
        @OptIn(ExperimentalComposeApi::class)
        @JvmStatic
        fun o(context: CoroutineContext) = s(context.monotonicFrameClock)
    }
}

class w0(private val kind: Int, private val block: (Long) -> Unit) : (Long) -> Any? {
    override fun invoke(frameTimeNanos: Long): Any? = block(frameTimeNanos)
}
