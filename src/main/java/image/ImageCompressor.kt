/*
 * Shrinks an image in two stages. It first decodes with a power-of-two sample size, so the
 * full-size bitmap is never held in memory. It then scales exactly to fit the box while keeping
 * the aspect ratio. The setters return the compressor, so they chain before compressToFile.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Scales an image file down to fit maxWidth x maxHeight and writes it in the given format and
 * quality into the destination directory (the cache directory when none is set).
 */
class ImageCompressor(private val context: Context) {
    private var maxWidth = 612
    private var maxHeight = 816
    private var quality = 80
    private var format = Bitmap.CompressFormat.JPEG
    private var destinationDirectoryPath: String? = null

    fun setMaxWidth(maxWidth: Int) = apply { this.maxWidth = maxWidth }
    fun setMaxHeight(maxHeight: Int) = apply { this.maxHeight = maxHeight }
    fun setQuality(quality: Int) = apply { this.quality = quality }
    fun setCompressFormat(format: Bitmap.CompressFormat) = apply { this.format = format }
    fun setDestinationDirectoryPath(path: String?) = apply { destinationDirectoryPath = path }

    fun compressToFile(file: File): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        // Halves only while both sides would stay at least the box. For example, a 4000x3000 image
        // with a 612x816 box stops at sample 2 (2000x1500), because 3000/4 = 750 is below 816.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        // Null when the file cannot be decoded as an image.
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        // Never above 1, so smaller images are not enlarged. In the example, min(612/2000,
        // 816/1500) = 0.306 gives 612x459.
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        // The floor of 1 keeps a very thin image from getting a zero side.
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true) else bitmap
        val dir = File(destinationDirectoryPath ?: context.cacheDir.path).apply { mkdirs() }
        val extension = when (format) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.JPEG -> "jpg"
            else -> "webp"
        }
        // The output keeps the source's base name with the format's extension; an existing file of
        // that name is overwritten.
        val output = File(dir, file.nameWithoutExtension + "." + extension)
        // The stream is closed by use even if compress throws.
        FileOutputStream(output).use { scaled.compress(format, quality, it) }
        return output
    }
}
