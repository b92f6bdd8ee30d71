/*
 * Captures a WebView screenshot and returns a CaptureResult holding either the output or a failure
 * message. The work runs on Dispatchers.IO, and only the bitmap grab switches to Dispatchers.Main.
 * The steps run in a fixed order: the null and feature-flag checks, capture, resize to the option
 * limits, compress at the option quality, free the bitmaps, and then convert the compressed data
 * according to outputType.
 */
package app.navigation

import android.webkit.WebView
import app.pay.config.PayAbTestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun captureWebView(
    webView: WebView?,
    options: WebViewScreenshotCapture.CaptureOptions
): WebViewScreenshotCapture.CaptureResult = withContext(Dispatchers.IO) {
    try {
        if (webView == null) {
            return@withContext WebViewScreenshotCapture.CaptureResult(false, errorMessage = "WebView is null")
        }

        if (!PayAbTestManager.isScreenshotEnable) {
            return@withContext WebViewScreenshotCapture.CaptureResult(false, errorMessage = "Screenshot capture is disabled")
        }

        // 1. 截取Bitmap（在主线程上截取 WebView）
        val bitmap = withContext(Dispatchers.Main) {
            // The WebView is read on the main thread because Android views must be accessed from
            // the UI thread, while the rest of the pipeline stays on IO.
            WebViewScreenshotCapture.captureBitmap(webView, options.delay)
        }
        if (bitmap == null) {
            return@withContext WebViewScreenshotCapture.CaptureResult(
                false,
                errorMessage = "Failed to capture bitmap"
            )
        }

        // 2. 调整尺寸
        val resizedBitmap =
            WebViewScreenshotCapture.resizeBitmap(bitmap, options.maxWidth, options.maxHeight)

        // 3. 压缩
        val compressedData =
            WebViewScreenshotCapture.compressBitmap(resizedBitmap, options.quality)

        // 4. 回收Bitmap
        if (resizedBitmap != bitmap) {
            // resizeBitmap may return the same instance when no scaling is needed, and the
            // identity check stops that bitmap from being recycled twice.
            resizedBitmap.recycle()
        }
        bitmap.recycle()

        // This check comes after recycling so that both bitmaps are freed whether compression
        // succeeded or not.
        if (compressedData == null) {
            return@withContext WebViewScreenshotCapture.CaptureResult(
                false,
                errorMessage = "Failed to compress bitmap"
            )
        }

        // 5. 转换为指定格式
        when (options.outputType) {
            // The when is the block's result expression, so the value returned by saveBitmapToFile
            // becomes the function's return value.
            WebViewScreenshotCapture.OutputType.FILE_PATH -> WebViewScreenshotCapture.saveBitmapToFile(
                compressedData
            )
        }
    } catch (e: Exception) {
        // Any exception becomes a failed result carrying its message and is never rethrown to the
        // caller.
        e.printStackTrace()
        WebViewScreenshotCapture.CaptureResult(false, errorMessage = "Exception: ${e.message}")
    }
}
