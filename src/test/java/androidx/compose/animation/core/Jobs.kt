package androidx.compose.animation.core

import kotlinx.coroutines.runBlocking

/** Runs c1 [kind] on [target] as a caller does. */
fun runJob(target: Any?, kind: Int, state: Int = 0): Any? = runBlocking { c1(target, state, kind).invoke(null) }
