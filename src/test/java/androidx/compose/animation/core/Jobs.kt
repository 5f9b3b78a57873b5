package androidx.compose.animation.core

import kotlinx.coroutines.runBlocking

/** Runs c1 [kind] on [target] as a caller does. */
fun runJob(target: Any?, kind: Int, index: Int = 0): Any? = runBlocking { c1(target, index, kind).invoke(null) }
