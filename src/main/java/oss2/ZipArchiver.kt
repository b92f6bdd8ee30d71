/*
 * Packs a list of file paths into <fileName>.zip under the app's files/upload_log folder through
 * ResourceLoader.zipFiles, and reports steps through onProgress with a status string and a
 * parameter map. Only the first element of each pair is used; the Boolean is not read here. It
 * returns the archive and its size in whole KB, or null and 0 on failure or exception.
 */
package oss2

import android.content.Context
import java.io.File
import app.resource.ResourceLoader

internal object ZipArchiver {

    /**
     * 将指定文件打包成 zip
     * @param context Android 上下文
     * @param fileName 文件名前缀（不含扩展名）
     * @param files 待打包的文件列表
     * @param onProgress 进度回调
     * @return Pair<zip 文件, 大小（KB）>，失败时返回 (null, 0)
     */
    suspend fun zipFiles(
        context: Context,
        fileName: String,
        files: List<Pair<String, Boolean>>,
        onProgress: (status: String, params: Map<String, String>) -> Unit,
    ): Pair<File?, Long> {
        return try {
            val filesName = files.map { it.first }
            // These zipSuc events are sent before zipping, so they list the inputs rather than
            // completed entries.
            files.forEach {
                onProgress("zipSuc", mapOf("filesName" to it.first))
            }
            val parentFile = "${context.filesDir?.canonicalPath}${File.separator}upload_log"
            val child = "$fileName.zip"
            onProgress("zipSuc", mapOf("child" to child, "parentFile=" to parentFile))
            val zipFile = File(parentFile, child)
            // An existing archive is deleted and not recreated; otherwise the folder and an empty
            // file are created.
            if (zipFile.exists()) {
                zipFile.delete()
            } else {
                val parentDir = zipFile.parent?.let { File(it) }
                parentDir?.mkdirs()
                zipFile.createNewFile()
            }

            val status =
                ResourceLoader.zipFiles(files = filesName, zipFilePath = zipFile.absolutePath) && zipFile.exists()
            if (status) {
                val sizeKb = zipFile.length() / 1024
                onProgress("zipSuc", mapOf("zip" to zipFile.path, "size" to "$sizeKb"))
                zipFile to sizeKb
            } else {
                null to 0L
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onProgress("zipErr", mapOf("exception" to "${e.message}"))

            null to 0L
        }
    }
}
