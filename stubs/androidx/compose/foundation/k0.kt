// Stand-in for Compose foundation nodes: clickable (k0), indication (m0, l0), bring-into-view (v0), magnifier (i1, v1).
package androidx.compose.foundation

import androidx.compose.foundation.interaction.g
import androidx.compose.foundation.interaction.m
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class k0 {
    @JvmField var i0: (() -> Unit)? = null
}

/** Indication node: [a] pressed, [b] hovered, [c] focused. */
class m0(@JvmField val K: m) {
    @JvmField var a = false
    @JvmField var b = false
    @JvmField var c = false
}

class l0(
    private val press: Ref.IntRef,
    private val hover: Ref.IntRef,
    private val focus: Ref.IntRef,
    private val node: m0,
    private val kind: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            g.PRESS -> press.element++
            g.RELEASE -> press.element--
            g.ENTER -> hover.element++
            g.EXIT -> hover.element--
            g.FOCUS -> focus.element++
            g.UNFOCUS -> focus.element--
        }
        node.a = press.element > 0
        node.b = hover.element > 0
        node.c = focus.element > 0
    }
}

/** Bring-into-view node; [a] counts the requests. */
class v0 {
    @JvmField var a = 0
}

class i1 {
    @JvmField var U: Channel<Unit>? = null
    @JvmField var P: Any? = null
}

/** Magnifier; [a] counts the content updates. */
class v1 {
    @JvmField var a = 0

    fun d() {
        a++
    }
}
