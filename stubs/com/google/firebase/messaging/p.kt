// Stand-in for Firebase Messaging's token store; push servers are not rebuilt, the token is made here.
package com.google.firebase.messaging

import java.util.UUID

class p {
    private var token: String? = null

    /** The installation's token, made once and kept. */
    suspend fun e(): String = token ?: UUID.randomUUID().toString().also { token = it }

    suspend fun f() {
        token = null
    }
}
