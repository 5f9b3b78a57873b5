package androidx.datastore.core

import kotlinx.coroutines.flow.FlowCollector

/** Maps stored preferences to one value for [downstream], selected by [kind]. */
class n(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<androidx.datastore.preferences.core.a> {
    override suspend fun emit(value: androidx.datastore.preferences.core.a) {
        when (kind) {
            // A missing or non-Boolean value emits false, so the screen stays on only when true is
            // stored.
            1 -> downstream.emit(value.a()["keep_screen_on"] == true)
        }
    }
}
