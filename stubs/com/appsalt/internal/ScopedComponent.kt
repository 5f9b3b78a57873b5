// Stand-in for the com.appsalt SDK's internal components.
package com.appsalt.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Plain holders that only store constructor arguments.
 */
class ScopedComponent(@JvmField val scope: CoroutineScope)

class ActionRunner(@JvmField val action: suspend () -> Any?)

class EventSource(@JvmField val events: Flow<Any?>)

class EventCollector(@JvmField val source: EventSource, @JvmField val handler: (Any?) -> Unit)
