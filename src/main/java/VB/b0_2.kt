package VB

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Coroutine dispatchers: b() is the one for blocking work such as I/O. */
object b0_2 {
    @JvmStatic
    fun b(): CoroutineDispatcher = Dispatchers.IO
}
