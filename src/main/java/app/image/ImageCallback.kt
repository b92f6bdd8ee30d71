package app.image

import android.graphics.Bitmap

/** Receives a loaded bitmap, or null when the load failed. */
class ImageCallback(private val onBitmap: (Bitmap?) -> Unit) {
    fun onResult(bitmap: Bitmap?) = onBitmap(bitmap)
}
