/*
 * Reports WebView activity to a WebViewEventTracker while keeping the default WebChromeClient
 * behaviour. Console errors, JS alert, confirm and prompt dialogs, and selected page-load progress
 * values are sent to the tracker, and each override still calls the superclass. Progress is
 * reported only at fixed milestone values and is compared against the last milestone sent, which
 * lastProgress holds between callbacks.
 */
package app.web

import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.navigation.WebViewEventTracker

class LoggingWebChromeClient(
    private val eventTracker: WebViewEventTracker
) : WebChromeClient() {

    /**
     * Last milestone reported. It starts at 0, which is not a milestone, so the first milestone
     * reached is always sent.
     */
    private var lastProgress = 0
    private val progressMilestones = setOf(10, 25, 50, 75, 90, 100)

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let {
            // Only ERROR-level messages are tracked; warnings and all other levels are ignored.
            when (it.messageLevel()) {
                ConsoleMessage.MessageLevel.ERROR -> {
                    eventTracker.trackJsError(
                        message = it.message(),
                        sourceId = it.sourceId(),
                        lineno = it.lineNumber()
                    )
                }
                ConsoleMessage.MessageLevel.WARNING -> {
                }
                else -> {
                }
            }
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // The dialog is only recorded. Returning the superclass result leaves its display and the
        // JsResult to the default handling.
        eventTracker.trackJsDialog("alert", url, message)
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        eventTracker.trackJsDialog("confirm", url, message)
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        eventTracker.trackJsDialog("prompt", url, message)
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        // Only track milestone progress values
        if (progressMilestones.contains(newProgress) && newProgress != lastProgress) {
            val event = when (newProgress) {
                10 -> "page_load_start"
                25 -> "page_load_quarter"
                50 -> "page_load_half"
                75 -> "page_load_three_quarter"
                90 -> "page_load_almost_done"
                100 -> "page_load_complete"
                else -> "progress_$newProgress"
            }

            eventTracker.trackProgress(event, newProgress, view?.url)
            lastProgress = newProgress
        }
    }

    companion object {
    }
}
