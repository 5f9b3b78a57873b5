package androidx.compose.foundation.text.input.internal

import android.app.Activity
import android.view.WindowManager
import com.appsalt.internal.EventCollector
import kotlinx.coroutines.flow.FlowCollector

/** Collectors of the app, selected by [kind]. */
class a(private val kind: Int, private val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // keep screen on: adds or clears the flag on the activity's window
            3 -> {
                // Kind 3 needs an Activity as target; any other type throws ClassCastException
                // here.
                val window = (target as Activity).window
                // Only a Boolean true adds the flag; false, null or any other value clears it.
                if (value == true) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            // hands each event to the collector's handler
            9 -> (target as EventCollector).handler(value)
        }
    }
}
