/*
 * Sends feedback through the moment media repository, choosing exactly one path: images, then
 * video, then text only.
 */
package app.member.repo

import android.net.Uri
import app.feedback.FeedbackResult
import app.logging2.AppLogger
import moment.api.MomentMediaRepo

class FeedbackUploadRepoImpl(private val dataSource: MomentMediaRepo) : FeedbackUploadRepo {
    private val TAG = FeedbackUploadRepoImpl::class.java.simpleName
    override suspend fun uploadFeedback(imgList: List<Uri>?, videoPath: String?, content: String?): FeedbackResult<Boolean> {
        AppLogger.get().logVerbose(TAG, "publishMoment imgList: $imgList, videoPath: $videoPath, content: $content")
        // Images take priority, so when any image is given, the video path is ignored.
        return if (imgList != null && imgList.isNotEmpty()) {
            dataSource.uploadImages(imgList, content)
        } else if (videoPath != null && videoPath.length > 0) {
            // The video path is first turned into an upload URL, and a failed fetch returns false
            // with that error without submitting anything.
            val result = dataSource.fetchUploadUrl(videoPath)
            return if (!result.isSuccess) {
                FeedbackResult(false, error = result.error)
            } else {
                // A successful result with null data submits an empty URL.
                val url = result.data ?: ""
                dataSource.submitFeedback(url, content)
            }
        } else {
            // With no images and no video path, only the content is sent, and null content
            // becomes empty.
            dataSource.checkFeedback(content ?: "", "0")
        }
    }
}
