package bitmapblur

import android.graphics.Bitmap

/** Blurs a bitmap in place with a box blur of the given radius, across rows then columns. */
object BlurUtils {
    fun blur(bitmap: Bitmap, radius: Float): Bitmap? {
        val r = radius.toInt()
        if (r < 1 || !bitmap.isMutable) return null
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        boxPass(pixels, w, h, r, 1, w)
        boxPass(pixels, h, w, r, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each pixel with its neighbours within r along lines of length n, step apart. */
    private fun boxPass(pixels: IntArray, n: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val line = IntArray(n)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until n) line[i] = pixels[base + i * step]
            for (i in 0 until n) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = maxOf(0, i - r)
                val to = minOf(n - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val count = to - from + 1
                pixels[base + i * step] = (a / count shl 24) or (red / count shl 16) or (g / count shl 8) or (b / count)
            }
        }
    }
}
