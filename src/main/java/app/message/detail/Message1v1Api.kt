/*
 * Declares the Retrofit endpoints for one-to-one audio and video chat: pricing config and
 * experience card counts, both keyed by conversation_id and target_id, plus a data report post.
 * The reads return ApiCall and the report returns a Call of the shared response wrapper.
 */
package app.message.detail

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import network.ApiCall
import com.pelvinix.ixradex.feature.message.detail.datasource.Message1v1CardCountResponse
import com.pelvinix.ixradex.feature.message.detail.datasource.Message1v1PriceResponse
import com.pelvinix.ixradex.feature.message.detail.repo.body.Message1v1ReportBody
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean

/**
 * Both reads send conversationId first and targetId second as query parameters, so swapping the
 * arguments would mix up the two ids.
 */
interface Message1v1Api {

    /**
     * 获取1v1音视频聊天配置
     */
    @GET("live/v1/room/audio_video_price")
    fun getMessage1v1Price(
        @Query("conversation_id") conversationId: String,
        @Query("target_id") targetId: String
    ): ApiCall<Message1v1PriceResponse>


    /**
     * 获取1v1卡片和体验卡数量
     */
    @GET("live/v1/room/experience_card_info")
    fun getMessage1v1CardCount(
        @Query("conversation_id") conversationId: String,
        @Query("target_id") targetId: String
    ): ApiCall<Message1v1CardCountResponse>

    /**
     * 上报
     */
    @POST("data/v1/reporting")
    fun reportMessage1v1(@Body body: Message1v1ReportBody): Call<ResponseBaseBean<Any>>

}
