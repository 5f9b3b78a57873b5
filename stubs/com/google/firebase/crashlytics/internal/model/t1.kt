// Stand-in for the R8-merged helper that sends a bring-into-view request.
package com.google.firebase.crashlytics.internal.model

import androidx.compose.foundation.v0

object t1 {
    @JvmStatic
    suspend fun d(node: v0, rect: Any?) {
        node.a++
    }
}
