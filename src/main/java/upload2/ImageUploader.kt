/*
 * Checks that the input is an existing image, compresses it against request.maxFileSize and
 * returns the compressed file for the base Uploader to send. It logs the compressed and original
 * sizes side by side.
 */
package upload2

import android.content.Context
import com.obrovan.base.oss.model.OssRequest
import java.io.File
import oss2.FileUtils
import oss2.ImageCompressor
import oss2.OssLogger
import upload.OssUploader

/**
 * 图片文件上传器。
 *
 * 预处理：校验为图片后按 request.maxFileSize 压缩，再上传压缩结果。
 */
class ImageUploader(repository: OssUploader) : Uploader(repository) {

    override suspend fun preProcess(context: Context, file: File, request: OssRequest): Result<File> {
        if (!file.exists() || !file.isFile) {
            return Result.failure(IllegalArgumentException("image not found: ${file.absolutePath}"))
        }
        if (!ImageCompressor.isImage(file)) {
            return Result.failure(IllegalArgumentException("not an image file: ${file.name}"))
        }
        // The compressed File differs from the input, so Uploader.upload deletes it once the
        // repository call returns.
        val uri = ImageCompressor.compressImage(context, file, request.maxFileSize)
        OssLogger.logInfo("image compressed: ${FileUtils.getSizeKb(uri)}KB (original: ${FileUtils.getSizeKb(file)}KB)")
        return Result.success(uri)
    }
}
