package viewext

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/** Clicks on one view closer together than this are taken as one. */
private const val CLICK_INTERVAL_MS = 500L

private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * Sets a click listener that runs [action] at most once per [CLICK_INTERVAL_MS] for this view,
 * so a double tap doesn't open a screen or send a request twice.
 */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[view]
        if (last == null || now - last >= CLICK_INTERVAL_MS) {
            lastClickTimes[view] = now
            action(view)
        }
    }
}
