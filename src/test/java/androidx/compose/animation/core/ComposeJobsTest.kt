/*
 * Robolectric tests of coroutine jobs reached through c1 and s2, each chosen by an integer kind;
 * they check the state each job leaves in its target. Jobs that end on their own run through
 * runJob, which blocks until they finish. Jobs that never end are launched inside runBlocking, fed
 * input, given a yield to react, and then cancelled. UNDISPATCHED starts let a job reach its first
 * suspension before the test emits anything, so no input is lost.
 */
package androidx.compose.animation.core

import android.provider.Settings
import androidx.compose.foundation.i1
import androidx.compose.foundation.interaction.g
import androidx.compose.foundation.interaction.m
import androidx.compose.foundation.k0
import androidx.compose.foundation.lazy.layout.o0
import androidx.compose.foundation.lazy.layout.p0
import androidx.compose.foundation.lazy.layout.q0
import androidx.compose.foundation.lazy.layout.s0
import androidx.compose.foundation.lazy.y
import androidx.compose.foundation.m0
import androidx.compose.foundation.v0
import androidx.compose.foundation.v1
import androidx.compose.material3.s3
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.s2
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.input.pointer.j0
import androidx.compose.ui.platform.x2
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeJobsTest {
    @Test
    fun settlesTransitionAndAnimatesOffsetBack() {
        val transition = h1("start", "end")
        runJob(transition, 0)
        assertEquals("end", transition.a)
        val item = o0(b(12f))
        runJob(item, 8)
        assertEquals(0f, item.b.a)
    }

    @Test
    fun longPressFiresOnlyAfterTimeout() {
        var pressed = 0
        val node = k0().apply { i0 = { pressed++ } }
        // The first run counts one press.
        runJob(node, 1)
        assertEquals(1, pressed)
        runBlocking {
            // Launched in the runBlocking scope, so the 50 ms delay lets the job run before cancel
            // stops it, short of its timeout; the count must therefore stay at 1.
            val job = launch { c1(node, 1).invoke(null) }
            delay(50)
            job.cancel()
        }
        assertEquals(1, pressed)
    }

    @Test
    fun interactionsSetIndicationAndThumbState() {
        val node = m0(m())
        val thumb = s3(m())
        runBlocking {
            // Both collectors start undispatched, so each is already collecting before the first
            // emit.
            val jobs = listOf(launch(start = UNDISPATCHED) { c1(node, 2).invoke(null) },
                launch(start = UNDISPATCHED) { c1(thumb, 11).invoke(null) })
            // After press, enter, focus and release, the node is expected to end with a false and
            // with b and c true.
            listOf(g.PRESS, g.ENTER, g.FOCUS, g.RELEASE).forEach { node.K.a_2.emit(it) }
            thumb.K.a_2.emit(g.PRESS)
            // yield hands the thread to the thumb job so that it handles PRESS before a is read;
            // the same applies after RELEASE.
            yield()
            assertTrue(thumb.a)
            thumb.K.a_2.emit(g.RELEASE)
            yield()
            jobs.forEach { it.cancel() }
        }
        assertFalse(node.a)
        assertTrue(node.b && node.c)
        assertFalse(thumb.a)
    }

    @Test
    fun magnifierUpdatesOncePerFrameWhileSet() {
        val clock = BroadcastFrameClock()
        val magnifier = v1()
        // An unlimited channel means send never suspends. P must be set for an update to happen.
        val node = i1().apply { U = Channel(Channel.UNLIMITED); P = magnifier }
        runBlocking {
            // Launching with the BroadcastFrameClock in the context lets sendFrame drive the job's
            // frame waits.
            val job = launch(clock, UNDISPATCHED) { c1(node, 4).invoke(null) }
            node.U!!.send(Unit)
            yield()
            clock.sendFrame(1L)
            yield()
            // One signal followed by one frame gives exactly one update.
            assertEquals(1, magnifier.a)
            node.U!!.send(Unit)
            yield()
            // P is cleared before the second frame, so the pending signal must not update and the
            // count stays at 1.
            node.P = null
            clock.sendFrame(2L)
            yield()
            job.cancel()
        }
        assertEquals(1, magnifier.a)
    }

    @Test
    fun drainsDragEventsInOrder() {
        val node = androidx.compose.foundation.gestures.j1()
        node.f.trySend("down")
        node.f.trySend("up")
        // Closing after two sends lets the job end once the channel is drained; runJob then
        // returns the events in send order.
        node.f.close()
        assertEquals(listOf("down", "up"), runJob(node, 5))
    }

    @Test
    fun scrollsListAndGridToItem() {
        // Each call builds fresh state: a position built with 3 and 10, a cache holding one item
        // under key "key", and a remeasure counter.
        fun state() = Triple(q0(3, 10), p0().apply { a.add("item"); b = "key" }, s0())
        val (position, cache, remeasure) = state()
        // Kind 6 to index 7 is expected to set the position to 7 and 0, empty the cache and its
        // key, and remeasure once. Kind 7 on the grid is expected to do the same for its position
        // and cache.
        runJob(y(position, cache, remeasure), 6, 7)
        assertEquals(7 to 0, position.b_2.g() to position.c.g())
        assertTrue(cache.a.isEmpty() && cache.b == null)
        assertEquals(1, remeasure.a)

        val (gridPosition, gridCache, _) = state()
        runJob(androidx.compose.foundation.lazy.grid.x(gridPosition, gridCache, null), 7, 7)
        assertEquals(7 to 0, gridPosition.b_2.g() to gridPosition.c.g())
        assertTrue(gridCache.a.isEmpty())

        // When the position is built with 7 and 0, the job is expected to keep the cache key.
        val kept = p0().apply { b = "key" }
        runJob(y(q0(7, 0), kept, null), 6, 7)
        assertEquals("key", kept.b)
    }

    @Test
    fun runsSessionsBlocksAndHandlers() {
        val view = v0()
        // Kinds 3 and 9 are each expected to bump their target's counter once. A c1 built from a
        // lambda alone runs that lambda.
        runJob(view, 3)
        assertEquals(1, view.a)
        val field = androidx.compose.foundation.text.input.internal.j()
        runJob(field, 9)
        assertEquals(1, field.a)
        var ran = false
        runBlocking { c1 { ran = true }.invoke(null) }
        assertTrue(ran)
        var receiver: Any? = null
        val pointer = j0(object : androidx.compose.ui.input.pointer.k0 {
            override suspend fun j0.invoke() {
                receiver = this
            }
        })
        // Kind 12 is expected to call the handler with the j0 itself as the receiver.
        runJob(pointer, 12)
        assertSame(pointer, receiver)
    }

    @Test
    fun snapshotFlowEmitsOnlyNewValues() {
        val state = mutableIntStateOf(5)
        val values = ArrayList<Any?>()
        runBlocking {
            // The flow maps 5 to 0, 7 to 0 and 25 to 2. Changing to 7 gives the same 0, so only 0
            // and 2 reach the collector.
            val job = launch(start = UNDISPATCHED) { s2 { state.intValue / 10 }.invoke(FlowCollector<Any?> { values.add(it) }) }
            // withMutableSnapshot applies the change, and the following yield lets the job observe
            // it.
            Snapshot.withMutableSnapshot { state.intValue = 7 }
            yield()
            Snapshot.withMutableSnapshot { state.intValue = 25 }
            yield()
            job.cancel()
        }
        assertEquals(listOf(0, 2), values)
    }

    @Test
    fun animatorScaleReadOnEachSignalUntilClosed() {
        val app = RuntimeEnvironment.getApplication()
        // The scale is set to 0.5 before the flow reads it.
        Settings.Global.putFloat(app.contentResolver, "animator_duration_scale", 0.5f)
        val uri = Settings.Global.getUriFor("animator_duration_scale")
        val channel = Channel<Unit>(Channel.UNLIMITED)
        // One signal, then close: the flow reads the setting once, emits 0.5 and ends.
        channel.trySend(Unit)
        channel.close()
        val values = ArrayList<Float>()
        runBlocking { s2(app.contentResolver, uri, x2(channel, null), channel, app).invoke(FlowCollector<Float> { values.add(it) }) }
        assertEquals(listOf(0.5f), values)
        // Once the flow ends, no content observer may remain registered on the setting's URI.
        assertTrue(shadowOf(app.contentResolver).getContentObservers(uri).isEmpty())
    }
}
