// Stand-in for the Compose text field input node (j) and its session block (i).
package androidx.compose.foundation.text.input.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** [a] counts the input sessions started. */
class j {
    @JvmField var a = 0
}

class i(private val field: j, cont: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        field.a++
        return Unit
    }
}
