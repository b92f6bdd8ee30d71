package track

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/** Times from a click (start) to a room's first frame (stop), by key. */
object FirstFrameTracker {
    private val starts = ConcurrentHashMap<String, Long>()

    fun start(key: String) {
        starts[key] = SystemClock.elapsedRealtime()
    }

    /** The milliseconds since start(key), or 0 when it was not started; the key is cleared. */
    fun stop(key: String): Long = starts.remove(key)?.let { SystemClock.elapsedRealtime() - it } ?: 0L
}
