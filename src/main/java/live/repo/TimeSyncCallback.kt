/*
 * Callback for timing ticks carrying elapsed seconds, countdown seconds and the call's minute.
 */
package live.repo

interface TimeSyncCallback {
    fun onTick(elapsedSeconds: Long, countdownSeconds: Long, minuteOfCall: Int)
}
