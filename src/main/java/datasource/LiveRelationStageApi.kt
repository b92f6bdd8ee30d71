/*
 * Retrofit endpoints that read member extras and set auto-invite; each call is wrapped in an
 * ApiCall.
 */
package datasource

import com.ixradex.feature.live.room.stage.bean.AutoInviteRequestBody
import com.ixradex.feature.live.room.stage.bean.MemberExtResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveRelationStageApi {

    /**
     * Room, live and mode are sent as query parameters.
     */
    @GET("live/v1/room/member_ext")
    fun getMemberExt(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<MemberExtResponse>

    /**
     * The response payload stays untyped as Any.
     */
    @POST("live/v1/mic/set_auto_invite")
    fun setAutoInvite(@Body body: AutoInviteRequestBody): ApiCall<Any>
}
