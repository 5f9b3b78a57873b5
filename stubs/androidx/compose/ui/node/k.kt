// Stand-in for Compose node helpers: reading a composition local.
package androidx.compose.ui.node

object k {
    @JvmStatic
    fun h(node: Any?, local: () -> Any?): Any? = local()
}
