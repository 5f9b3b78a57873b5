// Stand-in for Compose interaction sources: the source (m), its interactions (g), the switch thumb collector (f).
package androidx.compose.foundation.interaction

import androidx.compose.material3.s3
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class m {
    @JvmField val a_2 = MutableSharedFlow<Any>(extraBufferCapacity = 16)
}

enum class g { PRESS, RELEASE, ENTER, EXIT, FOCUS, UNFOCUS }

class f(private val kind: Int, private val count: Ref.IntRef, private val thumb: s3) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            g.PRESS -> count.element++
            g.RELEASE -> count.element--
        }
        thumb.a = count.element > 0
    }
}
