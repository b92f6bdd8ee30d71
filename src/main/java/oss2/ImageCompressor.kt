/*
 * Shrinks an image toward a target size. It decodes the file, scales it so neither side exceeds
 * 1920 px, then re-encodes it as JPEG at falling quality until it fits or quality reaches 10. The
 * result is written to the oss_img_temp cache folder under the original name, so a PNG input
 * yields JPEG bytes with a .png name. Files that cannot be decoded are returned unchanged.
 */
package oss2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 图片压缩工具
 */
internal object ImageCompressor {

    fun isImage(file: File): Boolean {
        return FileUtils.isImage(file)
    }

    /**
     * 压缩图片到指定目标大小
     * @param context Android 上下文
     * @param file 原始图片文件
     * @param targetSizeKb 目标大小（KB）
     * @return 压缩后的文件
     */
    fun compressImage(
        context: Context,
        file: File,
        targetSizeKb: Long
    ): File {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            ?: return file // 解码失败返回原文件

        // 先缩放到合适尺寸（最大 1920px）
        val maxDimension = 1920
        val scaledBitmap = scaleBitmap(bitmap, maxDimension, maxDimension)
        // scaleBitmap returns the same bitmap when no scaling was needed, so the original is
        // recycled only when a new one was made.
        if (scaledBitmap != bitmap) {
            bitmap.recycle()
        }

        // 逐步调整压缩质量
        var quality = 90
        val baos = ByteArrayOutputStream()

        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)

        // 超过目标大小时，每次降低 10 的质量，最低到 10
        while (baos.size() / 1024 > targetSizeKb && quality > 10) {
            quality -= 10
            baos.reset()
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        }

        OssLogger.logDebug("image compress: ${bitmap.width}x${bitmap.height} -> ${scaledBitmap.width}x${scaledBitmap.height}, quality=$quality, size=${baos.size() / 1024}KB")

        // 保存到临时文件
        scaledBitmap.recycle()
        val tempFile = File(context.cacheDir, "oss_img_temp").apply { mkdirs() }
        val outFile = File(tempFile, file.name)
        FileOutputStream(outFile).use { it.write(baos.toByteArray()) }

        return outFile
    }

    /**
     * 缩放图片
     */
    private fun scaleBitmap(
        bitmap: Bitmap,
        maxWidth: Int,
        maxHeight: Int
    ): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        if (width <= maxWidth && height <= maxHeight) {
            return bitmap
        }

        // The smaller ratio keeps the aspect ratio; for example 4000x3000 gives min(0.48, 0.64) =
        // 0.48, producing 1920x1440.
        val ratio = minOf(
            maxWidth.toFloat() / width,
            maxHeight.toFloat() / height
        )

        val newWidth = (width * ratio).toInt()
        val newHeight = (height * ratio).toInt()

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }
}
