/*
 * Abstract nanosecond time source; SystemClock2 supplies the System.nanoTime implementation.
 */
package app.dispatch

public abstract class Clock {
    public abstract fun nanoTime(): Long
}
