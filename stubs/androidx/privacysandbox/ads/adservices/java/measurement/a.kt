// Stand-in for the privacy-sandbox measurement manager, an ad service that is not rebuilt:
// it always answers 0, the measurement API is disabled.
package androidx.privacysandbox.ads.adservices.java.measurement

class b {
    suspend fun c(): Int = 0
}

class a(@JvmField val a: b)
