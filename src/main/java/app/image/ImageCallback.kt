package app.image

import android.graphics.Bitmap

/** Receives a loaded bitmap, or null when the load failed. */
fun interface ImageCallback {
    fun onResult(bitmap: Bitmap?)
}
