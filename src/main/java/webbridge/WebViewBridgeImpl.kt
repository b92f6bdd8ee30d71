package webbridge

import android.webkit.WebView
import app.logging2.LoggerFacade
import app.storage.AppContextHolder
import tasks.TaskRunner

/**
 * Loads the system web view engine once, on the main thread, by creating a web view and
 * releasing it.
 */
class WebViewBridgeImpl : WebViewBridge {
    @Volatile
    private var started = false

    override fun start() {
        if (started) return
        started = true
        TaskRunner.runOnMain {
            try {
                WebView(AppContextHolder.getContext()).destroy()
            } catch (e: Exception) {
                started = false
                LoggerFacade.logError("WebViewBridge", "start :: ${e.message}")
            }
        }
    }
}
