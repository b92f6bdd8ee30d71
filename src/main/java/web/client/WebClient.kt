/*
 * Open base class for WebView page, progress, error and console callbacks, which subclasses
 * override as needed. By default onConsoleMessage returns true, and the progress, page-start and
 * error hooks do nothing.
 */
package web.client

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebView

open class WebClient {
    open fun onProgress(view: WebView?, progress: Int) {
    }

    open fun onPageFinished(view: WebView?, url: String?) {
        throw NullPointerException()
    }

    open fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    open fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    open fun onConsoleMessage(message: ConsoleMessage?): Boolean = true
}
