/*
 * Counts clicks in a sliding three-second window and passes the enabled WebView to the callback on
 * the fifth click. Until enable is called with true, recordClick does nothing.
 */
package web.pay

import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * Calls [onTrigger] once five clicks have been recorded within three seconds.
 */
class ScreenshotTrigger(private val onTrigger: (WebView) -> Unit) {

    companion object {

        private const val TAG = "DebugScreenshotTrigger"

    }

    private var enabled = false

    private var webViewRef: WeakReference<WebView>? = null

    /**
     * Click times in milliseconds, oldest first; each access locks on this deque.
     */
    private val clickTimes = ArrayDeque<Long>()

    fun enable(webView: WebView, enabled: Boolean) {
        this.enabled = enabled
        if (enabled) {
            this.webViewRef = WeakReference(webView)
        } else {
            this.webViewRef = null
        }
    }

    fun recordClick() {
        if (!enabled) return

        // If the WebView has been garbage collected, the click is not recorded.
        val webView = webViewRef?.get() ?: return

        val now = System.currentTimeMillis()
        synchronized(clickTimes) {
            clickTimes.addLast(now)
            // Example: clicks at 0, 1000, 2000, 2500 and 2900 fire; a click at 3100 instead drops
            // the entry at 0.
            while (clickTimes.isNotEmpty() && now - clickTimes.first() > 3000) {
                clickTimes.removeFirst()
            }
            if (clickTimes.size >= 5) {
                // Clearing means the next trigger needs five new clicks; the callback still runs
                // inside the lock.
                clickTimes.clear()
                PayLog.logger.logDebug(TAG, "[DEBUG] 连续 5 次点击，触发截图上传")
                onTrigger(webView)
            }
        }
    }

}
