/*
 * Does the whole crop inside onCreate. crop reads the source, cuts it, scales it and compresses
 * it. Any exception along the way, from a missing uri to an unreadable image, is caught here. The
 * screen then finishes with either RESULT_OK or RESULT_CANCELED.
 */
package com.obrovan.core.uikit.component

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.ByteArrayOutputStream
import uikit.refresh.UiKitLoggers

/**
 * The crop screen that MediaPreviewLauncherImpl.launchCrop starts. It crops the image at input_uri
 * to the centre of the given aspect (width / height, 0 keeps the image's own), scales it within
 * max_width x max_height, and writes it to output_uri in the given format, lowering the quality
 * until it fits max_file_size. The result is RESULT_OK with output_uri, or RESULT_CANCELED.
 */
class UiKitJalteMexActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getStringExtra("output_uri")
        // A missing output_uri throws here and is caught like any other failure, which gives
        // RESULT_CANCELED.
        val ok = runCatching { crop(output!!) }
            .onFailure { UiKitLoggers.getLogger().logInfo(TAG, "crop :: failed $it") }
            .isSuccess
        if (ok) setResult(RESULT_OK, Intent().putExtra("output_uri", output)) else setResult(RESULT_CANCELED)
        finish()
    }

    private fun crop(output: String) {
        val source = contentResolver.openInputStream(Uri.parse(intent.getStringExtra("input_uri")))
            .use { BitmapFactory.decodeStream(it) } ?: error("input is no image")
        val aspect = intent.getFloatExtra("aspect", 0f)
        var width = source.width
        var height = source.height
        if (aspect > 0f) {
            // Cuts down the side that is too long for the aspect. For example, 1000x600 at aspect
            // 1.0 gives 600x600, and the centred cut then starts at x 200, y 0.
            if (width > height * aspect) width = (height * aspect).toInt() else height = (width / aspect).toInt()
        }
        var bitmap = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        val maxWidth = intent.getIntExtra("max_width", 0)
        val maxHeight = intent.getIntExtra("max_height", 0)
        // A limit of 0 is ignored and the factor is capped at 1, so images are only ever shrunk.
        // For example, 600x600 with max_width 300 gives 0.5 and a 300x300 result.
        val scale = minOf(
            if (maxWidth > 0) maxWidth.toFloat() / width else 1f,
            if (maxHeight > 0) maxHeight.toFloat() / height else 1f, 1f
        )
        if (scale < 1f) {
            // coerceAtLeast(1) keeps a very small scale from asking for a bitmap with a zero side.
            bitmap = Bitmap.createScaledBitmap(bitmap, (width * scale).toInt().coerceAtLeast(1),
                (height * scale).toInt().coerceAtLeast(1), true)
        }
        // Any format other than png or webp, including none, gives JPEG.
        val format = when (intent.getStringExtra("format")?.lowercase()) {
            "png" -> Bitmap.CompressFormat.PNG
            "webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        val maxFileSize = intent.getLongExtra("max_file_size", 0L)
        var quality = intent.getIntExtra("quality", 90)
        val bytes = ByteArrayOutputStream()
        // Compresses at least once. With max_file_size set, it steps the quality down by 10 until
        // the bytes fit or the quality reaches 0. Starting from 90 it tries 90, 80 … 10, and it
        // writes the last try even if that is still too large.
        do {
            bytes.reset()
            bitmap.compress(format, quality, bytes)
            quality -= 10
        } while (maxFileSize > 0 && bytes.size() > maxFileSize && quality > 0)
        contentResolver.openOutputStream(Uri.parse(output))!!.use { bytes.writeTo(it) }
    }

    companion object {
        private const val TAG = "UiKitJalteMexActivity"
    }
}
