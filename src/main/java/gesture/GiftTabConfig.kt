package gesture

import android.os.SystemClock

/** Guards against repeated taps: a tap counts only when interval ms passed since the last one that counted. */
object GiftTabConfig {
    private var lastClickTime = 0L

    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) return false
        lastClickTime = now
        return true
    }
}
