/*
 * Retrofit declarations for live room requests: reporting video status, fetching raffle and game
 * progress, and checking automatic mic linking.
 */
package api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import network.ApiCall
import com.ixradex.feature.live.room.bean.AutoMicResponse
import com.ixradex.feature.live.room.bean.VoiceFaceCheckRequestBody
import com.ixradex.feature.live.room.ui.raffle.bean.GameRaffleInfoResponse
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean

/**
 * Both auto mic methods call the same path with the same query parameters and differ only in
 * return type: one returns ApiCall, the other a plain Retrofit Call wrapping the response in
 * ResponseBaseBean.
 */
interface LiveRoomApi {

    /**
     * The reply is typed Any, so callers get its body untyped.
     */
    @POST("live/v1/room/video_status_report")
    fun reportVideoStatus(@Body bean:VoiceFaceCheckRequestBody): ApiCall<Any>

    /**
     *  抽奖与游戏活动进度信息接口
     */
    @GET("activity/v1/lottery_and_game/progress")
    fun fetchRaffleProgress():ApiCall<GameRaffleInfoResponse>

    /**
     * 检查自动连麦
     */
    @GET("live/v1/mic/check_auto_mic")
    fun checkAutoMic(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("source") source: String,
        @Query("follow_who") follow_who: String
    ): ApiCall<AutoMicResponse>

    /**
     * 检查自动连麦
     */
    @GET("live/v1/mic/check_auto_mic")
    fun checkAutoMicResponse(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("source") source: String,
        @Query("follow_who") follow_who: String
    ): Call<ResponseBaseBean<AutoMicResponse>>
}
