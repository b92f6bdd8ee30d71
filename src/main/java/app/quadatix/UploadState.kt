/*
 * Upload outcome: success with optional file, content and type, or an error message.
 */
package app.quadatix

import java.io.File

sealed class UploadState {
    data class UploadSuccess(val file: File?, val content: String?, val type: String?) :
        UploadState()

    data class UploadError(val message: String, val type: String?) : UploadState()
}
