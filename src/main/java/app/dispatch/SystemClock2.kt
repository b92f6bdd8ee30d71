/*
 * Clock backed by System.nanoTime, which is monotonic and suited to intervals, not wall time.
 */
package app.dispatch

internal object SystemClock2 : Clock() {
    override fun nanoTime(): Long = System.nanoTime()
}
