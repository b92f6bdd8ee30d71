/*
 * Retrofit endpoints for room input features, each returning an ApiCall that
 * RoomInputDataSourceImpl awaits. GET calls identify the room by the room_id, live_id and mode
 * query parameters. POST calls send a request body object instead.
 */
package app.roominput

import com.ixradex.feature.live.room.input.bean.AvatarDecorateEntrance
import com.ixradex.feature.live.room.input.bean.SendGiftRequestBody
import com.ixradex.feature.live.room.input.bean.SendMsgRequestBody
import com.ixradex.feature.live.room.input.bean.SendMsgResponse
import com.ixradex.feature.live.room.input.bean.StatusResponse
import com.obrovan.core.liveroom.repo.datasource.game.bean.GamePlayPositionResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RoomInputApi {
    /**
     * Gift entrance data, read by requestAvatarDecorateEntrace.
     */
    @GET("gift/v1/gift_inlet")
    fun getGiftInlet(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<AvatarDecorateEntrance>
    
    @GET("activity/v1/play_position")
    fun getPlayPosition(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<GamePlayPositionResponse>
    
    @POST("live/v1/room/push_msg")
    fun pushMsg(@Body body: SendMsgRequestBody): ApiCall<SendMsgResponse>
    
    /**
     * Typed as Any because RoomInputDataSourceImpl only checks isSuccess on this response, not its
     * payload.
     */
    @POST("gift/v1/send_gift")
    fun sendGift(@Body body: SendGiftRequestBody): ApiCall<Any>
    
    /**
     * Carries the gag_at timestamp that getGagTimestamp extracts.
     */
    @GET("live/v1/room/user_status")
    fun getUserStatus(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<StatusResponse>
}
