package YB

import kotlinx.coroutines.flow.MutableSharedFlow

/** Shared flows: b() makes a hot stream that keeps no values for late collectors. */
object D_2 {
    @JvmStatic
    fun <T> b(): MutableSharedFlow<T> = MutableSharedFlow()
}
