package timing

 /**
  * Wraps System.nanoTime; values are only meaningful as differences between calls, never as
  * wall-clock time.
  */
 object NanoClock {
    /**
     * Returns the current value of the most precise available system timer, in nanoseconds.
     */
    fun nanoTime(): Long = System.nanoTime()
}
