// Stand-in for Compose draggable internals: the drag event channel (j1) and its drain (e1).
package androidx.compose.foundation.gestures

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class j1 {
    @JvmField val f: Channel<Any?> = Channel(Channel.UNLIMITED)
}

/** Receives until the channel closes and returns what it received. */
class e1(private val channel: Channel<*>, cont: Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = buildList { for (event in channel) add(event) }
}
