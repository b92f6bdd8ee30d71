package util

/**
 * Clock helpers: the current time in milliseconds, and a millisecond duration as an Int that
 * saturates at Int.MAX_VALUE instead of overflowing.
 */
object TimeUtils {

    fun now(): Long = System.currentTimeMillis()

    fun toIntDuration(durationMillis: Long): Int =
        durationMillis.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
}
