// Stand-in for coil3's fetch result: the fetched bytes and their data source.
package coil3.fetch

class j(@JvmField val a: ByteArray, @JvmField val b: Any?)
