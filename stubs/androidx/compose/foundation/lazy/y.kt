// Stand-in for the Compose lazy list state.
package androidx.compose.foundation.lazy

import androidx.compose.foundation.lazy.layout.p0
import androidx.compose.foundation.lazy.layout.q0
import androidx.compose.foundation.lazy.layout.s0

class y(@JvmField val e_2: q0, @JvmField val n: p0, @JvmField val k: s0?)
