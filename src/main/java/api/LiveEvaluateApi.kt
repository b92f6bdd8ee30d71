package api

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The presenter evaluation's submit: the chosen option (comment type) of a mic session, with its tag or text if any. */
interface LiveEvaluateApi {
    @FormUrlEncoded
    @POST("live/v1/mic/comment")
    suspend fun submitComment(
        @Field("live_id") liveId: String,
        @Field("mic_record_id") micRecordId: String,
        @Field("comment_type") commentType: String,
        @Field("comment_content") commentContent: String?
    ): ResponseBody
}
