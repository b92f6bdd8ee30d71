/*
 * Shows and clears an error overlay for a WebView page load. bindErrorViews stores the overlay
 * views once. showError records the failing WebView and URL, fills in a readable message and arms
 * the retry button. retry reloads that URL after reset hides the overlay and forgets the stored
 * page.
 */
package app.webview3

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class WebErrorHandler {
    private var hasError = false
    private var failedUrl: String? = null
    private var webView: WebView? = null

    private var errorLayout: View? = null
    private var messageView: TextView? = null
    private var retryView: View? = null

    fun bindErrorViews(
        errorLayout: View,
        messageView: TextView,
        retryView: View
    ) {
        this.errorLayout = errorLayout
        this.messageView = messageView
        this.retryView = retryView

    }

    fun reset() {
        hasError = false
        failedUrl = null
        webView = null
        // Bound views stay attached so the next showError can reuse them.
        errorLayout?.visibility = View.GONE
        retryView?.setOnClickListener(null)
    }

    fun isError(): Boolean {
        return hasError
    }

    private fun getErrorMessage(description: String): String {
        // Matched case-insensitively in this order, so "net::ERR_NAME_NOT_RESOLVED" gets the
        // network message, and a text holding both TIMED_OUT and SSL gets the timeout one.
        return when {
            description.contains("NAME_NOT_RESOLVED", true) ->
                "Unable to connect. Please check your network and try again."

            description.contains("TIMED_OUT", true) ->
                "Connection timed out. Please check your network and try again."

            description.contains("CONNECTION_RESET", true) ||
                    description.contains("CONNECTION_CLOSED", true) ->
                "Connection was interrupted. Please try again."

            description.contains("SSL", true) ->
                "Secure connection failed. Please check your network and try again."

            else ->
                "Something went wrong. Please try again."
        }
    }

    private fun retry() {
        // Both values are read before reset, which nulls them.
        val url = failedUrl ?: return
        val view = webView ?: return
        reset()
        JSHookAop.loadUrl(view, url)
        view.loadUrl(url)
    }

    fun showError(
        webView: WebView?,
        failedUrl: String,
        errorDescription: String
    ) {
        this.webView = webView
        this.failedUrl = failedUrl
        hasError = true

        messageView?.text = getErrorMessage(errorDescription)
        errorLayout?.visibility = View.VISIBLE


        // Replaces any earlier listener, so only the latest failed page is retried.
        retryView?.setOnClickListener { view ->
            retry()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
