package repository

import com.ixradex.feature.live.room.share.bean.ShareMemberResponse
import com.ixradex.feature.live.room.share.bean.ShareRequest
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The live room share: the members the signed-in member can share a room with, and the share itself. */
interface LiveRoomShareApi {
    @GET("live/v1/room/share_members")
    fun fetchShareMembers(): ApiCall<List<ShareMemberResponse>>

    @POST("live/v1/room/share")
    fun share(@Body body: ShareRequest): ApiCall<Any>
}
