// Stand-in for the Compose lazy grid state.
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.lazy.layout.p0
import androidx.compose.foundation.lazy.layout.q0
import androidx.compose.foundation.lazy.layout.s0

class x(@JvmField val d: q0, @JvmField val m_2: p0, @JvmField val j: s0?)
