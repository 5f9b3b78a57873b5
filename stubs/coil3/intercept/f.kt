// Stand-in for coil3's engine interceptor (f) and its execute result (a).
package coil3.intercept

import coil3.fetch.j
import coil3.k
import java.io.File

class a(@JvmField val a_2: k, @JvmField val b: Boolean, @JvmField val c: Any?, @JvmField val d: String?)

class f(@JvmField val b: coil3.util.a, @JvmField val d: coil3.memory.d) {
    companion object {
        /** Decodes the fetched bytes into an image. */
        @JvmStatic
        suspend fun a(
            interceptor: f,
            fetchResult: j,
            components: coil3.d,
            request: coil3.request.g,
            data: Any?,
            options: coil3.request.n,
            eventListener: coil3.f,
        ) = a(k(fetchResult.a), false, fetchResult.b, null)

        /** Fetches [data], a File or a ByteArray, and decodes it. */
        @JvmStatic
        suspend fun b(interceptor: f, request: coil3.request.g, data: Any?, options: coil3.request.n, eventListener: coil3.f): a {
            val fetched = if (data is File) j(data.readBytes(), "DISK") else j(data as ByteArray, "MEMORY")
            return a(interceptor, fetched, coil3.d(), request, data, options, eventListener)
        }
    }
}
