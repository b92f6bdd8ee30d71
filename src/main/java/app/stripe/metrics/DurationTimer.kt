/*
 * Records wall-clock start times per key and returns the milliseconds since a key started, or -1
 * for keys never started or already cleared.
 */
package app.stripe.metrics

class DurationTimer {

  private val durations = mutableMapOf<String, Long>()

  fun clear() = durations.clear()

  fun getElapsed(key: String): Long {
    val startTime = durations[key]
    return if (startTime != null) {
      System.currentTimeMillis() - startTime
    } else -1
  }

  fun start(key: String) {
    durations[key] = System.currentTimeMillis()
  }
}
