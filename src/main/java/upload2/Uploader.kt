package upload2

import android.content.Context
import app.oss.OssResult
import com.obrovan.base.oss.model.OssRequest
import java.io.File
import oss.ProgressListener
import oss2.OssLogger
import upload.OssUploader

/**
 * Uploader — abstract base class for upload strategies.
 *
 * Each subclass handles a specific file type:
 *
 * | Subclass     | Handles                        | Pre-processing                          |
 * |--------------|--------------------------------|-----------------------------------------|
 * | ImageUploader| image files                    | compress according to maxFileSize       |
 * | FileUploader | regular files (non-image)      | zip unless extension is in skip list    |
 * | DirUploader  | directories / folders          | zip into a single file                  |
 *
 * All subclasses delegate the actual OSS call to [repository].
 * Use [UploadDispatcher] to route files to the correct uploader automatically.
 */
abstract class Uploader(val repository: OssUploader) {

    /**
     * Pre-process [file] according to [request] settings (compress / zip / pass-through)
     * and upload the result to OSS.
     *
     * @return [OssResult] of the upload, or a failure carrying the pre-processing error message.
     */
    suspend fun upload(
        context: Context,
        file: File,
        request: OssRequest,
        progressListener: ProgressListener?,
    ): OssResult {
        OssLogger.logDebug("${this::class.simpleName} preProcess: ${file.absolutePath}")
        val result = preProcess(context, file, request)
        // A pre-processing failure becomes a failed OssResult instead of an exception. When the
        // exception has no message, "preProcess failed" is used.
        val finalFile = if (result.isSuccess) {
            result.getOrThrow()
        } else {
            val ex = result.exceptionOrNull()
            val message = ex?.message ?: "preProcess failed"
            OssLogger.logError("preProcess failed: $message")
            return OssResult.factory.failure(message)
        }

        // Integer division, so 1536 bytes logs as 1 KB.
        OssLogger.logInfo("${this::class.simpleName} uploading: ${finalFile.absolutePath} (${finalFile.length() / 1024} KB)")
        val ossResult = repository.upload(context, finalFile, request, progressListener)
        // Clean up temporary processed files (zip/compressed) after upload if they differ from original.
        if (finalFile != file) {
            finalFile.delete()
        }
        return ossResult
    }

    /**
     * Process the file before upload (e.g., compress, zip, pass-through).
     * @param context Android context used by the processing step
     * @return Processed file ready for upload, or failure if processing failed
     */
    abstract suspend fun preProcess(context: Context, file: File, request: OssRequest): Result<File>
}
