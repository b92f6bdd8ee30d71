/*
 * Declares Retrofit endpoints for a live room: joining, opening, reading, closing and leaving a
 * room, plus mic operations and answering a mic invite. POST methods send their request object as
 * the body, and GET methods send their arguments as query parameters. Each method returns an
 * ApiCall rather than running the request.
 */
package live.datasource

import com.obrovan.data.live.datasource.server.request.HandleInvite
import com.obrovan.data.live.datasource.server.request.MicOperate
import com.obrovan.data.live.datasource.server.request.RoomRequestBody
import com.obrovan.data.live.datasource.server.response.InviteResponse
import com.obrovan.data.live.datasource.server.response.LeaveRoomResponse
import com.obrovan.data.live.datasource.server.response.MicOperateResponse
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The live room server's endpoints that LiveServerDataSourceImpl calls: the room, its seats and mics. */
interface GiftTabConfig {

    /**
     * The HandleInvite object is serialized as the request body.
     */
    @POST("live/v1/mic/handle_invite")
    fun handleInvite(@Body body: HandleInvite): ApiCall<InviteResponse>

    @POST("live/v1/mic/operate")
    fun operateMic(@Body body: MicOperate): ApiCall<MicOperateResponse>

    @POST("live/v1/room/join")
    fun joinRoom(@Body body: RoomRequestBody): ApiCall<OpenLiveResponse>

    /**
     * All four arguments go into the query string; old_room_id is a string, sent next to the
     * numeric live_id and room_id.
     */
    @GET("live/v1/room/info")
    fun getRoomInfo(
        @Query("mode") mode: Int,
        @Query("live_id") liveId: Long,
        @Query("room_id") roomId: Long,
        @Query("old_room_id") legacyRoomId: String
    ): ApiCall<OpenLiveResponse>

    @POST("live/v1/room/open")
    fun startLive(@Body body: RoomRequestBody): ApiCall<OpenLiveResponse>

    @POST("live/v1/room/close")
    fun closeRoom(@Body body: RoomRequestBody): ApiCall<Any>

    @POST("live/v1/room/leave")
    fun leaveRoom(@Body body: RoomRequestBody): ApiCall<LeaveRoomResponse>
}
