// Stand-in for coil3's system callbacks (a) and their component callbacks (b).
package coil3.util

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import coil3.p
import java.lang.ref.WeakReference

class a(loader: p) {
    @JvmField val b_2 = WeakReference(loader)
    @JvmField var e_2: Context? = null
    @JvmField val d = b(this)

    /** Shuts down: unregisters from the context. */
    fun c() {
        e_2?.unregisterComponentCallbacks(d)
        e_2 = null
    }
}

/** Trim or low memory clears the loader's memory cache. */
class b(private val callbacks: a) : ComponentCallbacks2 {
    override fun onTrimMemory(level: Int) = clear()

    override fun onLowMemory() = clear()

    override fun onConfigurationChanged(newConfig: Configuration) {}

    private fun clear() {
        val cache = callbacks.b_2.get()?.c() ?: return
        synchronized(cache.c) { cache.a.a.clear() }
    }
}
