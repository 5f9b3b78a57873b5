// Stand-in for the Material 3 switch thumb node; [a] is pressed.
package androidx.compose.material3

class s3(@JvmField val K: androidx.compose.foundation.interaction.m) {
    @JvmField var a = false
}
