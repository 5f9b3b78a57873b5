// Stand-in for the interceptor chain; [b] is its placeholder-cached flag.
package androidx.media3.exoplayer.source

class p(@JvmField val b: Boolean)
