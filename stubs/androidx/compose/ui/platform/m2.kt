// Stand-in for Compose UI platform internals: view configuration (m2, j1) and the animator scale observer (x2).
package androidx.compose.ui.platform

import android.database.ContentObserver
import android.os.Handler
import android.view.ViewConfiguration
import kotlinx.coroutines.channels.Channel

class m2 {
    fun b(): Long = ViewConfiguration.getLongPressTimeout().toLong()
}

object j1 {
    @JvmField val s_2: () -> Any? = { m2() }
}

class x2(private val channel: Channel<Unit>, handler: Handler?) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        channel.trySend(Unit)
    }
}
