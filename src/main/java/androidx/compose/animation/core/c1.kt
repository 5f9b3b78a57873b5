/*
 * A single suspend function object that runs one of many unrelated coroutine bodies, picked by the
 * integer kind fixed at construction and applied to target cast to the type that branch expects.
 * No branch reads the receiver passed to invoke, so target and index carry all the inputs. Most
 * branches act through side effects and return Unit, while kinds 5, 13, 21, 22 and the fallback
 * return the value of the call they make. If target's runtime type does not match a branch's cast,
 * invoke fails with ClassCastException.
 */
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

import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Bodies of several suspend lambdas, selected by [kind]. [index] is the index
 * used by kinds 6, 7 and 16.
 */
class c1(@JvmField val target: Any?, @JvmField var index: Int, @JvmField val kind: Int) : suspend (Any?) -> Any? {

    /**
     * Kinds 6, 7 and 16 read [index]. This form leaves it at 0, so those kinds built
     * here target index 0.
     */
    constructor(target: Any?, kind: Int) : this(target, 0, kind)

    /**
     * Wraps a plain suspend block as kind 10, whose branch casts target back to the block and
     * awaits it.
     */
    constructor(block: suspend () -> Unit) : this(block, 10)

    /**
     * Any kind outside 0 to 24 falls to the else branch, so an unexpected kind runs that last body
     * instead of being rejected.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                h1.v(target as h1)
            }
            1 -> {
                val clickable = target as androidx.compose.foundation.k0

                // The delay length is looked up through the target, and the nullable function runs
                // only after the full delay; if the coroutine is cancelled during the delay, it
                // never runs.
                val timeMillis = (androidx.compose.ui.node.k.h(clickable, androidx.compose.ui.platform.j1.s_2)
                        as androidx.compose.ui.platform.m2).b()
                delay(timeMillis)

                clickable.i0?.invoke()
            }
            2 -> {
                // The three counters are handed to the collector built below together with the
                // target; collect returns only when the flow completes.
                val pressCount = kotlin.jvm.internal.Ref.IntRef()
                val hoverCount = kotlin.jvm.internal.Ref.IntRef()
                val focusCount = kotlin.jvm.internal.Ref.IntRef()
                val indication = target as androidx.compose.foundation.m0

                indication.K.a_2.collect(
                    androidx.compose.foundation.l0(pressCount, hoverCount, focusCount, indication, 0)
                )
            }
            3 -> {
                com.google.firebase.crashlytics.internal.model.t1.d(target as androidx.compose.foundation.v0, null)
            }
            4 -> {
                val magnifier = target as androidx.compose.foundation.i1

                magnifier.U?.receive()
                // The loop has no exit of its own and ends only when the coroutine is cancelled or
                // a receive throws, for example on a closed channel.
                while (true) {
                    if (magnifier.P != null) {
                        // waits for the next frame of the frame clock
                        suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                            androidx.compose.runtime.s.o(cont.context)
                                .a(cont, androidx.compose.runtime.w0(0, n1(24)))
                        }
                        // The field is read again after the frame wait because it may have become
                        // null while the coroutine was suspended, and the earlier check does not
                        // cover that.
                        val p = magnifier.P
                        if (p != null) {
                            (p as androidx.compose.foundation.v1).d()
                        }
                    }

                    // Each pass ends by waiting for the next element, so at most one frame wait
                    // and update happens per element received.
                    magnifier.U?.receive()
                }
            }
            5 -> {
                val drag = target as androidx.compose.foundation.gestures.j1
                // The result of the scoped block becomes invoke's result, and coroutineScope
                // returns only after every child launched inside it has completed.
                return coroutineScope(androidx.compose.foundation.gestures.e1(drag.f, null))
            }
            6 -> {
                val listState = target as androidx.compose.foundation.lazy.y

                // The clearing step is skipped only when both stored values already equal index
                // and 0, the pair written below. For example, with index 5, stored values 5 and 0
                // skip it, while 5 and 12, or 4 and 0, trigger it.
                if (listState.e_2.b_2.g() != index || listState.e_2.c.g() != 0) {
                    listState.n.d()
                    listState.n.b = null
                }
                // Offset is always 0, so the item at index is aligned to the start.
                listState.e_2.a(index, 0)
                listState.e_2.e = null

                // This nullable call runs last, after the new values are written, and only if it
                // is set.
                listState.k?.k()
            }
            7 -> {
                val gridState = target as androidx.compose.foundation.lazy.grid.x

                // This uses the same sequence as kind 6 on another state type: a conditional
                // clear, then a write of index with 0, then the nullable call.
                if (gridState.d.b_2.g() != index || gridState.d.c.g() != 0) {
                    gridState.m_2.d()
                    gridState.m_2.b = null
                }
                gridState.d.a(index, 0)
                gridState.d.e = null

                gridState.j?.k()
            }
            8 -> {
                val spec = e.m(0.0f, 400.0f, 0.5f, 1)
                e.f((target as androidx.compose.foundation.lazy.layout.o0).b, 0.0f, spec, n1(0))
            }
            9 -> {
                val textField = target as androidx.compose.foundation.text.input.internal.j
                // Unlike kind 5, the scope's result is discarded and the branch returns Unit.
                coroutineScope(androidx.compose.foundation.text.input.internal.i(textField, null, 0))
            }
            10 -> {
                val block = target as suspend () -> Unit
                // Any exception from the block propagates out of invoke unchanged.
                block()
            }
            11 -> {
                val pressCount = kotlin.jvm.internal.Ref.IntRef()
                val thumb = target as s3

                // A single counter is handed to the collector with the thumb, and the branch stays
                // suspended until the flow completes.
                thumb.K.a_2.collect(androidx.compose.foundation.interaction.f(3, pressCount, thumb))
            }
            12 -> {
                val node = target as androidx.compose.ui.input.pointer.j0
                with(node.M) { node.invoke() }
            }
            13 -> {
                return (target as androidx.privacysandbox.ads.adservices.java.measurement.a).a.c()
            }
            14 -> {
                (target as androidx.room.k0).e()
            }
            15 -> {
                val activity = target as MainActivity

                // Each emission of the activity's stored preferences is passed to a handler built
                // with the activity, and the branch stays suspended while the flow keeps emitting.
                val preferences = PrefsDataStore.getDataStore(activity).a.b()

                preferences.collect(
                    androidx.datastore.core.n(androidx.compose.foundation.text.input.internal.a(3, activity), 1)
                )
            }
            16 -> {
                val viewModel = target as IndexedViewModel

                // Launch does not wait, so the branch returns Unit at once. The launched coroutine
                // receives index and runs in the view model's scope, which cancels it when the
                // view model is cleared.
                viewModel.viewModelScope.launch(block = ViewModelCoroutine(viewModel, index, null, 1))
            }
            17 -> {
                val viewModel = target as ProviderViewModel
                val selected = viewModel.selectedProvider
                // If reading the names throws, nothing is updated and the branch still returns
                // Unit.
                try {
                    val list = ProviderCatalog.names
                    viewModel.providers.value = list
                    val first = list.firstOrNull()
                    // The first name is chosen only when nothing is selected yet, so an existing
                    // choice is kept; an empty list leaves the selection null.
                    if (first != null && selected.value == null) {
                        selected.value = first
                    }
                } catch (e: Exception) {
                }
            }
            18 -> {
                val viewModel = target as IptvViewModel

                // The reset runs in order: both files are deleted, the mode and stored data are
                // reset, then the enabled flag, input text and selection are cleared. File.delete
                // returns false instead of throwing when a file is missing, so repeat runs do not
                // fail here.
                val dir: File = viewModel.storage.dir
                File(dir, "custom_channels.json").delete()
                File(dir, "custom_epg.json").delete()
                viewModel.prefs.setMode(0)
                DataStoreEdits.edit(
                    PrefsDataStore.getDataStore(viewModel.prefs.context),
                    androidx.compose.foundation.gestures.c2(0L, null, 1)
                )
                viewModel.prefs.setEnabled(false)
                viewModel.inputText.value = ""

                viewModel.selection.value = null
            }
            19 -> {
                val repository = (target as StorageViewModel).repository
                // runs the block on the database inside a transaction
                suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                    androidx.core.view.c2.C(repository.dao.database, cont, androidx.room.a0(10), false, true)
                }
            }
            // cancelAndJoin cancels the scope's job and suspends until that job and all its
            // children have finished.
            20 -> {
                (target as ScopedComponent).scope.coroutineContext.job.cancelAndJoin()
            }
            21 -> {
                // Kinds 21 and 22 take the same target type and differ only in which method is
                // called; each returns that call's result.
                return (target as com.google.firebase.messaging.p).e()
            }
            22 -> {
                return (target as com.google.firebase.messaging.p).f()
            }
            23 -> {
                (target as ActionRunner).action.invoke()
            }
            24 -> {
                val collector = target as EventCollector
                // Each event is handed to a handler built with the collector, and the branch stays
                // suspended until the event flow completes.
                collector.source.events.collect(androidx.compose.foundation.text.input.internal.a(9, collector))
            }

            else -> {
                val task = target as com.google.firebase.datastorage.b
                // firstOrNull takes only the first emitted value and then stops collecting. If the
                // flow ends empty or its first value is null, an empty map is returned.
                val prefs = task.c_2.b().firstOrNull()
                return if (prefs != null) prefs.a() else emptyMap<Any?, Any?>()
            }
        }
        return Unit
    }

}
