/*
 * Runs a coroutine block chosen by kind. Kind 1 writes the stored index into an IndexedViewModel's
 * selectedIndex; other kinds do nothing.
 */
package com.app.mlounge.ui.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** View model blocks, selected by [kind]. */
class ViewModelCoroutine(
    private val vm: Any?,
    private val index: Int,
    cont: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> (vm as IndexedViewModel).selectedIndex.value = index
        }
    }
}
