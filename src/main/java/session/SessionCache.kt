package session

import java.util.concurrent.ConcurrentHashMap

/**
 * Values kept for as long as the main screen lives; the main screen clears them when it is
 * destroyed, so a new main screen starts without them.
 */
object SessionCache {
    private val values = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun clear() {
        values.clear()
    }
}
