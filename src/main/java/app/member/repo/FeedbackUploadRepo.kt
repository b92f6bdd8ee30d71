/*
 * Contract for uploading feedback as images, a video path, or text.
 */
package app.member.repo

import android.net.Uri
import app.feedback.FeedbackResult

interface FeedbackUploadRepo {
    suspend fun uploadFeedback(filePaths: List<Uri>?, videoPath: String?, content: String?): FeedbackResult<Boolean>
}
