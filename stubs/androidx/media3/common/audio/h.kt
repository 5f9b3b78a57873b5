// Stand-in for the R8-merged collection helper: an unmodifiable copy of a map.
package androidx.media3.common.audio

import java.util.Collections

object h {
    @JvmStatic
    fun f0(map: Map<String, Any>): Map<String, Any> = Collections.unmodifiableMap(LinkedHashMap(map))
}
