package VB

import kotlinx.coroutines.delay

/** Coroutine waits: a() suspends for the given milliseconds. */
object V_2 {
    suspend fun a(millis: Long) = delay(millis)
}
