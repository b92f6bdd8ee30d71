/*
 * Declares three calls to the same member/v1/feedback path. One takes content and category as
 * plain strings. One takes an image list with image_num and an optional image_sizes. One takes a
 * single video part with an optional video_size. The default category tells the kinds apart: "0"
 * for text, "1" for images, "2" for video.
 */
package moment.api

import CE.c_2
import CE.l_2
import CE.o_2
import CE.q_2
import CE.t_2
import Zq.e_2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface MomentApi {

    companion object {
        private const val FEEDBACK_URL = "member/v1/feedback" // 意见反馈
    }

    //意见反馈
    @o_2(FEEDBACK_URL)
    @CE.e_2
    fun postFeedback(
        @c_2("content") content: String,
        @c_2("category") category: String = "0",
    ): e_2<Any>

    /**
     * imageNum has no default, so every image call must pass it.
     */
    @o_2(FEEDBACK_URL)
    @l_2
    fun postFeedbackImages(
        @q_2("content") content: RequestBody? = null,
        @q_2("category") category: RequestBody = RequestBody.create(
            "".toMediaTypeOrNull(),
            "1"
        ),
        @q_2("image_num") imageNum: RequestBody,
        @t_2("image_sizes") imageSizes: String? = null,
        @q_2 imageFiles: List<MultipartBody.Part>? = null
    ): e_2<Any>

    @o_2(FEEDBACK_URL)
    @l_2
    fun postFeedbackVideo(
        @q_2("content") content: RequestBody? = null,
        @q_2("category") category: RequestBody = RequestBody.create(
            "".toMediaTypeOrNull(),
            "2"
        ),
        @t_2("video_size") videoSize: String? = null,
        @q_2 video: MultipartBody.Part? = null
    ): e_2<Any>

}
