/*
 * Offers file helpers based on extension and size, plus zipFile, which packs one file into an
 * archive in the cache directory through ResourceLoader.zipFiles. Image detection looks only at
 * the lowercased extension, not the content.
 */
package oss2

import android.content.Context
import java.io.File
import app.resource.ResourceLoader

/**
 * 文件工具类
 */
object FileUtils {

    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")

    /**
     * 获取文件后缀（小写）
     */
    fun getExtension(file: File): String {
        return file.extension.lowercase()
    }

    /**
     * 判断是否为图片文件
     */
    fun isImage(file: File): Boolean {
        return getExtension(file) in IMAGE_EXTENSIONS
    }

    /**
     * 获取文件大小（KB）
     */
    fun getSizeKb(file: File): Long {
        // Integer division truncates, so a 1500-byte file reports 1 KB and anything under 1024
        // bytes reports 0.
        return file.length() / 1024
    }

    /**
     * 压缩文件
     * @param context Android 上下文
     * @param file 要压缩的文件
     * @return 压缩后的文件，失败返回 null
     */
    fun zipFile(context: Context, file: File): File? {
        return try {
            val zipDir = File(context.cacheDir, "oss_zip_temp")
            zipDir.mkdirs()
            val zipFile = File(zipDir, "${file.nameWithoutExtension}.zip")
            // A stale archive with the same base name is removed first; photo.jpg and photo.png
            // both map to photo.zip.
            if (zipFile.exists()) zipFile.delete()
            zipFile.createNewFile()

            val success = ResourceLoader.zipFiles(
                listOf(file.absolutePath),
                zipFile.absolutePath
            )

            if (success && zipFile.exists()) zipFile else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
