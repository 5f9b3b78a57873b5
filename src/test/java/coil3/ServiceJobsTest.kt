/*
 * Tests of image-loading and service jobs built through s2 and runJob. The wrapped context records
 * the component callbacks registered and unregistered through it, so the tests can see when they
 * are added and removed. JUnit creates a new test instance per method, so the cache, loader and
 * interceptor start fresh in each test.
 */
package coil3

import android.content.ComponentCallbacks
import android.content.ContextWrapper
import androidx.compose.animation.core.runJob
import androidx.compose.runtime.s2
import androidx.privacysandbox.ads.adservices.java.measurement.a
import androidx.room.k0
import coil3.intercept.f
import coil3.memory.b
import coil3.request.g
import coil3.request.n
import com.appsalt.internal.ActionRunner
import com.appsalt.internal.EventCollector
import com.appsalt.internal.EventSource
import com.appsalt.internal.ScopedComponent
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest {
    /**
     * Holds the callbacks currently registered through context, in registration order.
     */
    private val registered = ArrayList<ComponentCallbacks>()
    private val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
        override fun registerComponentCallbacks(callback: ComponentCallbacks) {
            registered += callback
        }

        override fun unregisterComponentCallbacks(callback: ComponentCallbacks) {
            registered -= callback
        }
    }
    private val cache = b()
    private val loader = p(o(context), cache)
    private val interceptor = f(coil3.util.a(loader), coil3.memory.d(loader))

    /**
     * Wraps a value in a Ref.ObjectRef for the s2 arguments that take one.
     */
    private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

    /**
     * Runs one request for data through the interceptor with the given write flag and memory-cache
     * key, and casts the result.
     */
    private fun execute(data: Any, writeEnabled: Boolean, key: coil3.memory.a) = runBlocking {
        s2(interceptor, g(coil3.request.b(writeEnabled)), data, n(), f(), key, null).invoke(null)
    } as coil3.request.p

    @Test
    fun decodesFetchedBytes() {
        val result = runBlocking {
            // Six fetched bytes from the NETWORK source are expected to give a result of size 6
            // tagged NETWORK.
            s2(interceptor, ref(coil3.fetch.j(ByteArray(6), "NETWORK")), ref(d()), g(coil3.request.b(true)), "u", ref(n()), f())
                .invoke(null)
        } as coil3.intercept.a
        assertEquals(6L, result.a_2.e())
        assertEquals("NETWORK", result.c)
    }

    @Test
    fun executesRequestIntoMemoryCache() {
        // A 9-byte file with writes enabled is expected to be stored under its key as a
        // non-sampled image. With writes off, the result carries no key.
        val file = File.createTempFile("image", ".bin").apply { writeBytes(ByteArray(9)) }
        val key = coil3.memory.a("image")
        assertEquals(key, execute(file, true, key).d)
        val (image, extras) = cache.a.a.getValue(key)
        assertEquals(9L, image.e())
        assertEquals(false, extras["coil#is_sampled"])
        assertNull(execute(file, false, coil3.memory.a("other")).d)
        // Exactly one callback, interceptor.b.d, is expected to be registered by this point.
        assertEquals(listOf(interceptor.b.d), registered)

        // After emptying interceptor.b.b_2, the next request is expected to unregister that
        // callback.
        interceptor.b.b_2.clear()
        execute(ByteArray(1), true, key)
        assertTrue(registered.isEmpty())
    }

    @Test
    fun runsServiceJobs() {
        // Kind 13 is expected to return 0.
        assertEquals(0, runJob(a(androidx.privacysandbox.ads.adservices.java.measurement.b()), 13))

        val delivered = ArrayList<Set<String>>()
        // Kind 14 run twice is expected to deliver the tracked set {"items"} only once.
        val tracker = k0().apply { a += "items"; b += { delivered += it } }
        runJob(tracker, 14)
        runJob(tracker, 14)
        assertEquals(listOf(setOf("items")), delivered)

        val scope = CoroutineScope(Job())
        val job = scope.launch { awaitCancellation() }
        // Kind 20 is expected to cancel the component's scope, so the job waiting in it ends
        // cancelled and completed.
        runJob(ScopedComponent(scope), 20)
        assertTrue(job.isCancelled && job.isCompleted)

        val messaging = com.google.firebase.messaging.p()
        // Kind 21 returns the same token on repeat runs until kind 22 runs; after that a different
        // token comes back.
        val token = runJob(messaging, 21)
        assertEquals(token, runJob(messaging, 21))
        runJob(messaging, 22)
        assertNotEquals(token, runJob(messaging, 21))

        var ran = false
        // Kind 23 is expected to run the action.
        runJob(ActionRunner { ran = true }, 23)
        assertTrue(ran)

        val events = ArrayList<Any?>()
        // Kind 24 is expected to pass each value of the source flow, in order, to the collector's
        // handler.
        runJob(EventCollector(EventSource(flowOf(1, 2, 3))) { events += it }, 24)
        assertEquals(listOf(1, 2, 3), events)
    }
}
