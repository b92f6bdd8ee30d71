/*
 * Turns a local directory into one ZIP archive so the base Uploader can send it as a single file.
 * preProcess returns a failed Result for a missing, non-directory or empty input, and otherwise
 * passes each direct child's absolute path to ZipArchiver. It returns the archive, which
 * Uploader.upload deletes after the upload because it is not the input file.
 */
package upload2

import android.content.Context
import com.obrovan.base.oss.model.OssRequest
import java.io.File
import oss2.OssLogger
import oss2.ZipArchiver
import upload.OssUploader

/**
 * 目录上传器。
 *
 * 预处理：遍历目录下所有子文件打成 ZIP 包，再上传。
 */
class DirUploader(repository: OssUploader) : Uploader(repository) {

    override suspend fun preProcess(context: Context, file: File, request: OssRequest): Result<File> {
        if (!file.exists() || !file.isDirectory) {
            return Result.failure(IllegalArgumentException("not a directory: ${file.absolutePath}"))
        }
        // listFiles returns only direct entries, or null when the directory cannot be read;
        // isNullOrEmpty treats null and zero entries as the same failure.
        val children = file.listFiles()
        if (children.isNullOrEmpty()) {
            return Result.failure(IllegalArgumentException("empty directory: ${file.absolutePath}"))
        }
        OssLogger.logDebug("zipping directory: ${file.absolutePath} (${children.size} files)")
        val items = children.map { it.absolutePath to false }
        val (zipFile, size) = ZipArchiver.zipFiles(
            context = context,
            fileName = file.name,
            files = items,
            onProgress = { event, params ->
                OssLogger.logDebug("zip [$event] $params")
            }
        )
        return if (zipFile != null) {
            OssLogger.logInfo("zip done: ${zipFile.absolutePath} (${size}KB)")
            Result.success(zipFile)
        } else {
            Result.failure(RuntimeException("failed to zip directory: ${file.absolutePath}"))
        }
    }
}
