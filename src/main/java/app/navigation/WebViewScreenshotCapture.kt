package app.navigation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.webkit.WebView
import kotlinx.coroutines.delay
import java.io.ByteArrayOutputStream
import java.io.File

/** The steps of a web view screenshot (captureWebView): draw, shrink, compress as JPEG, save. */
object WebViewScreenshotCapture {

    enum class OutputType { FILE_PATH }

    class CaptureOptions(
        val delay: Long = 0L,
        val maxWidth: Int = 720,
        val maxHeight: Int = 1280,
        val quality: Int = 60,
        val outputType: OutputType = OutputType.FILE_PATH
    )

    class CaptureResult(
        val captureSuccess: Boolean,
        val filePath: String? = null,
        val sizeKb: Int = 0,
        val width: Int = 0,
        val height: Int = 0,
        val errorMessage: String? = null
    )

    /** Draws the web view after [delayMs]; null when it has no size yet. */
    suspend fun captureBitmap(webView: WebView, delayMs: Long): Bitmap? {
        if (delayMs > 0) delay(delayMs)
        if (webView.width <= 0 || webView.height <= 0) return null
        val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
        webView.draw(Canvas(bitmap))
        return bitmap
    }

    /** Scales down, keeping the aspect ratio, to fit maxWidth x maxHeight; a smaller bitmap is kept. */
    fun resizeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true
        )
    }

    fun compressBitmap(bitmap: Bitmap, quality: Int): ByteArray? {
        val out = ByteArrayOutputStream()
        return if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) out.toByteArray() else null
    }

    /** Writes the JPEG to a temporary file (the app's cache directory on a device). */
    fun saveBitmapToFile(data: ByteArray): CaptureResult {
        val file = File.createTempFile("webview_screenshot_", ".jpg")
        file.writeBytes(data)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, bounds)
        return CaptureResult(true, file.absolutePath, data.size / 1024, bounds.outWidth, bounds.outHeight)
    }
}
