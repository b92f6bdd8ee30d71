package YB

import kotlinx.coroutines.flow.MutableStateFlow

/** State flows: a() makes a mutable state flow holding the given first value. */
object N_2 {
    @JvmStatic
    fun <T> a(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
