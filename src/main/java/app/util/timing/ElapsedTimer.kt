package app.util.timing

import android.os.SystemClock
import app.logging2.AppLogger as AlsLogging
import java.util.concurrent.atomic.AtomicLong

/**
 * Use to measure elapsed time.
 * The counter starts when the start method is called
 *
 * @param [divisor] is the number of milliseconds in one unit
 */
open class ElapsedTimer(private val divisor: Long) {

    private val TAG = ElapsedTimer::class.java.simpleName
    /**
     * Zero means not started yet.
     */
    private var startTime: AtomicLong = AtomicLong(0)


    /**
     * Get the current value of the timer on respective units given by the factor [divisor]
     * @return the value of the timer
     */
    fun elapsedUnits(): Long {
        // Integer division truncates: 2500 ms with divisor 1000 gives 2. A divisor of zero throws.
        return elapsedMillis() / divisor
    }

    /**
     * Get the elapsed time in milliseconds
     * @return the value of the timer
     */
    fun elapsedMillis(): Long {
        val t = startTime.get()
        // Before start, this logs a warning and returns 0.
        val currentMillis = if (t > 0) now() - t else {
            AlsLogging.logger().logWarn(TAG, "currentMillis :: you are using a clock without call start, if will always return 0")
            0L
        }
        return currentMillis
    }

    /**
     * Current time in milliseconds since boot
     * @return the current time
     */
    protected fun now(): Long {
        // Time since boot, including deep sleep, unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime()
    }

    /**
     * Set starting time
     */
    fun start() {
        // Calling start again restarts counting from now.
        startTime.set(now())
    }
}
