package androidx.compose.animation.core

import androidx.compose.material3.s3
import androidx.lifecycle.viewModelScope

import com.app.mlounge.MainActivity
import com.app.mlounge.data.local.prefs.PrefsDataStore
import com.app.mlounge.data.providers.DataStoreEdits
import com.app.mlounge.data.providers.ProviderCatalog
import com.app.mlounge.ui.viewmodel.IndexedViewModel
import com.app.mlounge.ui.viewmodel.IptvViewModel
import com.app.mlounge.ui.viewmodel.ProviderViewModel
import com.app.mlounge.ui.viewmodel.StorageViewModel
import com.app.mlounge.ui.viewmodel.ViewModelCoroutine
import com.appsalt.internal.ActionRunner
import com.appsalt.internal.EventCollector
import com.appsalt.internal.ScopedComponent

import java.io.File

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Bodies of several suspend lambdas, selected by [kind]. [state] holds the index
 * used by kinds 6, 7 and 16.
 */
class c1(@JvmField val target: Any?, @JvmField var state: Int, @JvmField val kind: Int) : suspend (Any?) -> Any? {

    /**
     * Kinds 6, 7 and 16 read state as an index. This form leaves it at 0, so those kinds built
     * here target index 0.
     */
    constructor(target: Any?, kind: Int) : this(target, 0, kind)

    /**
     * Wraps a plain suspend block as kind 10, which ignores the receiver and just runs the block.
     */
    constructor(block: suspend () -> Unit) : this(block, 10)

    /**
     * Kinds 5, 13, 21, 22 and the fallback branch return their own result. Every other kind
     * returns Unit, so callers must not read a value from them.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val m1 = target as h1
                h1.v(m1)
            }
            1 -> {
                val m0 = target as androidx.compose.foundation.k0

                val timeMillis = (androidx.compose.ui.node.k.h(m0, androidx.compose.ui.platform.j1.s_2)
                        as androidx.compose.ui.platform.m2).b()
                // If the coroutine is cancelled during the delay, the callback below never runs.
                delay(timeMillis)

                m0.i0?.invoke()
            }
            2 -> {
                val x2 = kotlin.jvm.internal.Ref.IntRef()
                val x3 = kotlin.jvm.internal.Ref.IntRef()
                val x4 = kotlin.jvm.internal.Ref.IntRef()
                val m1 = target as androidx.compose.foundation.m0

                m1.K.a_2.collect(androidx.compose.foundation.l0(x2, x3, x4, m1, 0))
            }
            3 -> {
                val m1 = target as androidx.compose.foundation.v0

                com.google.firebase.crashlytics.internal.model.t1.d(m1, null)
            }
            4 -> {
                val m1 = target as androidx.compose.foundation.i1

                m1.U?.receive()
                // This loop has no exit of its own. It ends only when the coroutine is cancelled
                // or receive throws, for example on a closed channel.
                while (true) {
                    if (m1.P != null) {
                        // waits for the next frame of the frame clock
                        suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                            androidx.compose.runtime.s.o(cont.context)
                                .a(cont, androidx.compose.runtime.w0(0, n1(24)))
                        }
                        // P is read again after the frame because it may have been cleared while
                        // waiting. The step runs only if it is still set.
                        val p = m1.P
                        if (p != null) {
                            (p as androidx.compose.foundation.v1).d()
                        }
                    }

                    m1.U?.receive()
                }
            }
            5 -> {
                val m4 = target as androidx.compose.foundation.gestures.j1
                val m3 = m4.f as Channel<*>

                return coroutineScope(
                    androidx.compose.foundation.gestures.e1(m3, null) as suspend CoroutineScope.() -> Any?
                )
            }
            6 -> {
                val m = target as androidx.compose.foundation.lazy.y
                val x1 = state

                // The cached state is dropped only when the index or offset actually changes.
                // Scrolling to the current position at offset 0 keeps it.
                if (m.e_2.b_2.g() != x1 || m.e_2.c.g() != 0) {
                    m.n.d()
                    m.n.b = null
                }
                // Offset is always 0, so the item at state is aligned to the start.
                m.e_2.a(x1, 0)
                m.e_2.e = null

                m.k?.k()
            }
            7 -> {
                val m1 = target as androidx.compose.foundation.lazy.grid.x

                val x1 = state

                // Same rule as kind 6: reset the cache only on a real position change, then move
                // to the index at offset 0.
                if (m1.d.b_2.g() != x1 || m1.d.c.g() != 0) {
                    m1.m_2.d()
                    m1.m_2.b = null
                }
                m1.d.a(x1, 0)
                m1.d.e = null

                m1.j?.k()
            }
            8 -> {
                val m1 = target as androidx.compose.foundation.lazy.layout.o0
                val spec = e.m(0.0f, 400.0f, 0.5f, 1)
                e.f(m1.b, 0.0f, spec, n1(0))
            }
            9 -> {
                val fx = target as androidx.compose.foundation.text.input.internal.j
                coroutineScope(
                    androidx.compose.foundation.text.input.internal.i(fx, null, 0) as suspend CoroutineScope.() -> Any?
                )
            }
            10 -> {
                val block = target as suspend () -> Unit
                block()
            }
            11 -> {
                val x2 = kotlin.jvm.internal.Ref.IntRef()
                val m = target as s3

                m.K.a_2.collect(androidx.compose.foundation.interaction.f(3, x2, m))
            }
            12 -> {
                val m1 = target as androidx.compose.ui.input.pointer.j0
                with(m1.M) { m1.invoke() }
            }
            13 -> {
                val m = target as androidx.privacysandbox.ads.adservices.java.measurement.a
                return m.a.c()
            }
            14 -> {
                val m1 = target as androidx.room.k0

                m1.e()
            }
            15 -> {
                val m1 = target as MainActivity

                val m = (PrefsDataStore.getDataStore(m1) as androidx.datastore.preferences.core.c).a.b()

                // collect does not return while the preferences flow stays active, so this branch
                // lasts as long as its collector.
                m.collect(
                    androidx.datastore.core.n(androidx.compose.foundation.text.input.internal.a(3, m1), 1)
                )
            }
            16 -> {
                val m1 = target as IndexedViewModel

                val x: Int = state

                m1.viewModelScope.launch(
                    block = ViewModelCoroutine(m1, x, null, 1) as suspend CoroutineScope.() -> Unit
                )
            }
            17 -> {
                val m = target as ProviderViewModel
                val s = m.selectedProvider
                try {
                    val list = ProviderCatalog.names as List<*>
                    m.providers.value = list
                    val first = list.firstOrNull() as String?
                    if (first != null && s.value == null) {
                        s.value = first
                    }
                } catch (e: Exception) {
                }
            }
            18 -> {
                val m = target as IptvViewModel

                val dir: File = m.storage.dir
                // File.delete returns false for a missing file instead of throwing, so a reset
                // with no custom files still continues.
                File(dir, "custom_channels.json").delete()
                File(dir, "custom_epg.json").delete()
                m.prefs.setMode(0)
                DataStoreEdits.edit(
                    PrefsDataStore.getDataStore(m.prefs.context),
                    androidx.compose.foundation.gestures.c2(0L, null, 1)
                )
                // Enabled is turned off only after files and stored settings are cleared. The UI
                // fields are reset last.
                m.prefs.setEnabled(false)
                m.inputText.value = ""

                m.selection.value = null
            }
            19 -> {
                val m1 = target as StorageViewModel
                val g = m1.repository
                // runs the block on the database inside a transaction
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    androidx.core.view.c2.C(g.dao.database, cont, androidx.room.a0(10), false, true)
                }
            }
            20 -> {
                val m = target as ScopedComponent
                // cancelAndJoin suspends until the scope's job and its children have finished, not
                // just until cancellation is requested.
                m.scope.coroutineContext.job.cancelAndJoin()
            }
            21 -> {
                return (target as com.google.firebase.messaging.p).e()
            }
            22 -> {
                return (target as com.google.firebase.messaging.p).f()
            }
            23 -> {
                val m1 = target as ActionRunner
                (m1.action as suspend () -> Any?).invoke()
            }
            24 -> {
                val m = target as EventCollector
                m.source.events.collect(androidx.compose.foundation.text.input.internal.a(9, m))
            }

            else -> {
                val task = target as com.google.firebase.datastorage.b
                // firstOrNull stops after the first emission. An empty flow gives null, which
                // becomes an empty map instead of failing.
                val prefs = task.c_2.b().firstOrNull() as androidx.datastore.preferences.core.a?
                return if (prefs != null) prefs.a() else emptyMap<Any?, Any?>()
            }
        }
        return Unit
    }

}
