// Stand-in for the Compose pointer input node (j0) and its handler (k0).
package androidx.compose.ui.input.pointer

interface k0 {
    suspend fun j0.invoke()
}

class j0(@JvmField val M: k0)
