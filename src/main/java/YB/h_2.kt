package YB

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Flow conversions: b() gives the read-only view of a mutable state flow. */
object h_2 {
    @JvmStatic
    fun <T> b(flow: MutableStateFlow<T>): StateFlow<T> = flow.asStateFlow()
}
