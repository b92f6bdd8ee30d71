package app.bitmap

import android.graphics.Bitmap

/** Blurs bitmaps on the CPU (for devices without RenderEffect): a box blur run across, then down. */
object BitmapBlur {
    /** A blurred copy of the bitmap; each pixel becomes the mean of its neighbours within radius. */
    fun blur(source: Bitmap, radius: Float): Bitmap {
        val w = source.width
        val h = source.height
        val r = radius.toInt().coerceAtLeast(1)
        val pixels = IntArray(w * h)
        source.getPixels(pixels, 0, w, 0, 0, w, h)
        val across = IntArray(w * h)
        for (y in 0 until h) pass(pixels, across, y * w, 1, w, r)
        val down = IntArray(w * h)
        for (x in 0 until w) pass(across, down, x, w, h, r)
        return Bitmap.createBitmap(down, w, h, Bitmap.Config.ARGB_8888)
    }

    /** One line of n pixels from start, step apart: a running sum over the window [i - r, i + r]. */
    private fun pass(src: IntArray, dst: IntArray, start: Int, step: Int, n: Int, r: Int) {
        val sums = LongArray(4)
        fun add(i: Int, sign: Int) {
            val p = src[start + i.coerceIn(0, n - 1) * step]
            sums[0] += sign * (p ushr 24 and 0xff).toLong()
            sums[1] += sign * (p shr 16 and 0xff).toLong()
            sums[2] += sign * (p shr 8 and 0xff).toLong()
            sums[3] += sign * (p and 0xff).toLong()
        }
        for (i in -r..r) add(i, 1)
        val size = 2 * r + 1
        for (i in 0 until n) {
            dst[start + i * step] = ((sums[0] / size).toInt() shl 24) or ((sums[1] / size).toInt() shl 16) or
                ((sums[2] / size).toInt() shl 8) or (sums[3] / size).toInt()
            add(i - r, -1)
            add(i + r + 1, 1)
        }
    }
}
