package app.navigation

import android.webkit.WebView

/** Takes the screenshot that the event tracker uploads with an error or a timeout. */
object WebViewScreenshotHelper {

    class ScreenshotConfig(
        val delayMs: Long = 0L,
        val maxWidth: Int = 720,
        val maxHeight: Int = 1280,
        val quality: Int = 60
    )

    suspend fun captureScreenshot(view: WebView?, config: ScreenshotConfig): WebViewScreenshotCapture.CaptureResult =
        captureWebView(
            view,
            WebViewScreenshotCapture.CaptureOptions(config.delayMs, config.maxWidth, config.maxHeight, config.quality)
        )
}
