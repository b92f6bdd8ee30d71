/*
 * Retrofit interface for one-to-one live room requests: game play position, pre-join room check,
 * private chat status and operations, audio/video pricing, and report submission. Most calls
 * return the project's ApiCall wrapper, but reporting returns a plain Retrofit Call.
 */
package app.velralix.api

import network.ApiCall
import com.ixradex.feature.live.jalredex.repo.body.Live1v1ReportBody
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.liveroom.repo.datasource.game.bean.GamePlayPositionResponse
import com.obrovan.core.liveroom.repo.datasource.message.Message1v1PriceResponse
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveRoom1v1Api {
    @GET("activity/v1/play_position")
    fun getPlayPosition(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<GamePlayPositionResponse>

    @GET("live/v1/check_room_before_join")
    fun checkRoomBeforeJoin(@Query("live_id") liveId: String): ApiCall<Any>

    @GET("live/v1/room/private_chat/get_begin_live_status")
    fun getBeginLiveStatus(@Query("target_id") targetUid: String): ApiCall<Any>

    /**
     * Mode and op are sent as form fields. Because the path starts with "/", Retrofit resolves it
     * from the host root, not from the base URL's path.
     */
    @FormUrlEncoded
    @POST("/live/v1/room/private_chat/operate")
    fun operatePrivateChat( @Field("target_id") targetUid: String, @Field("mode") mode: Int, @Field("op") op: Int): ApiCall<OpenLiveResponse>

    @GET("live/v1/room/audio_video_price")
    fun getAudioVideoPrice(@Query("target_id") targetUid: String): ApiCall<Message1v1PriceResponse>

    /**
     * The body is serialized by the Retrofit instance's converter, and the caller runs the
     * returned Call with execute or enqueue.
     */
    @POST("data/v1/reporting")
    fun reportVelralix(@Body reportBody: Live1v1ReportBody): Call<ResponseBaseBean<Any>>
}
