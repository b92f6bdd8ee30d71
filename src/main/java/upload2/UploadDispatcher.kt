/*
 * Routes a local file or directory to the uploader for its type and returns that uploader's
 * OssResult. typeOf classifies the input and dispatch looks the type up in a fixed map. All three
 * uploaders share one OssUploaderImpl, created when the object is first accessed.
 */
package upload2

import android.content.Context
import app.oss.OssResult
import com.obrovan.base.oss.model.OssRequest
import java.io.File
import oss.ProgressListener
import oss2.ImageCompressor
import oss2.OssLogger
import upload.OssUploaderImpl

/**
 * 上传分发器。
 *
 * 根据文件类型自动选择对应的上传器（FileUploader / ImageUploader / DirUploader），
 * 复用同一个 [OssUploaderImpl] 实例。
 */
object UploadDispatcher {

    private val repository = OssUploaderImpl()

    private val uploaders: Map<UploadType, Uploader> = mapOf(
        UploadType.FILE  to FileUploader(repository),
        UploadType.IMAGE to ImageUploader(repository),
        UploadType.DIR   to DirUploader (repository),
    )

    /**
     * 根据文件类型分发到对应上传器。
     *
     * @param context           Android Context
     * @param file              待上传的本地文件或目录
     * @param request           OSS 请求参数（含 maxFileSize 等）
     * @param progressListener  进度监听器
     * @return [OssResult]
     */
    suspend fun dispatch(
        context: Context,
        file: File,
        request: OssRequest,
        progressListener: ProgressListener?,
    ): OssResult {
        val type = typeOf(file)
        OssLogger.logDebug("dispatch: ${file.name} -> $type")
        // A type with no map entry yields a failure OssResult instead of an exception.
        val uploader = uploaders[type]
            ?: return OssResult.factory.failure("unsupported file type: $type")
        return uploader.upload(context, file, request, progressListener)
    }

    /**
     * 判断文件类型。
     */
    fun typeOf(file: File): UploadType = when {
        // Directories are matched first, so ImageCompressor.isImage never sees a directory.
        // Anything that is neither a directory nor an image becomes FILE.
        file.isDirectory          -> UploadType.DIR
        ImageCompressor.isImage(file) -> UploadType.IMAGE
        else -> UploadType.FILE
    }
}
