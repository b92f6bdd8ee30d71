/*
 * Prepares a plain file for upload. A file whose extension is in skipExtensions is returned
 * unchanged, and any other file is zipped first. The unchanged file is the input itself, so
 * Uploader.upload keeps it, while a ZIP result is deleted after the upload.
 */
package upload2

import android.content.Context
import com.obrovan.base.oss.model.OssRequest
import java.io.File
import oss2.FileUtils
import upload.OssUploader

/**
 * 普通文件上传器（非图片、非目录）。
 *
 * 预处理：扩展名在跳过列表中的文件直接上传，其余先打成 ZIP 包。
 */
class FileUploader(repository: OssUploader) : Uploader(repository) {

    /** 无需打 ZIP 包的文件扩展名 */
    private val skipExtensions: Set<String> = setOf(
        "zip", "gz", "tar", "rar", "7z", "bz2", "xz", "mp4", "mp3", "aac", "ogg", "m4a", "webm", "mkv", "avi", "jpg", "jpeg", "png", "webp", "heic", "heif", "gif", "pdf"
    )
    override suspend fun preProcess(context: Context, file: File, request: OssRequest): Result<File> {
        if (!file.exists() || !file.isFile) {
            return Result.failure(IllegalArgumentException("file not found: ${file.absolutePath}"))
        }
        val ext = FileUtils.getExtension(file)
        if (ext in skipExtensions) {
            return Result.success(file)
        }
        // 打成 ZIP 包
        val zipFile = FileUtils.zipFile(context, file)
        // A null archive from FileUtils.zipFile becomes a failed Result, so Uploader.upload
        // returns a failure before it calls the repository.
        return if (zipFile != null) {
            Result.success(zipFile)
        } else {
            Result.failure(RuntimeException("failed to zip file: ${file.absolutePath}"))
        }
    }
}
