package moment.api

import android.net.Uri
import app.feedback.FeedbackResult

/**
 * Every check and lookup here suspends and wraps its value in FeedbackResult, which callers unwrap
 * to get the Boolean or String.
 */
interface MomentMediaRepo {

    /**
     * @param content 内容
     * @param category 分类
     */
    suspend fun checkFeedback(
        content: String,
        category: String,
    ): FeedbackResult<Boolean>

    /**
     * @param fileName 文件名
     */
    suspend fun fetchUploadUrl(
        fileName: String,
    ): FeedbackResult<String>

    /**
     * @param path 视频路径
     */
    suspend fun checkVideo(
        path: String
    ): FeedbackResult<Boolean>

    /**
     * @param uriList uri列表
     * @param content 内容
     */
    suspend fun uploadImages(
        uriList: List<Uri>,
        content: String?,
    ): FeedbackResult<Boolean>

    /**
     * @param url the video fetchUploadUrl gave
     * @param content 内容
     */
    suspend fun submitFeedback(
        url: String,
        content: String?,
    ): FeedbackResult<Boolean>
}
