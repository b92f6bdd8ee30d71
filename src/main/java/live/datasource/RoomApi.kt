package live.datasource

import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.obrovan.data.live.datasource.server.request.RoomRequestBody
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The room entry endpoints that LiveRoomApi calls: whether a live is still on, entering a room and opening one's own. */
interface RoomApi {
    @GET("live/v1/check_room_before_join")
    fun getLive(@Query("live_id") liveId: String?): Call<ResponseWrapper<Any>>

    @POST("live/v1/room/join")
    fun enterRoom(@Body body: RoomRequestBody): Call<ResponseWrapper<OpenLiveResponse>>

    @POST("live/v1/room/open")
    fun openLive(@Body body: RoomRequestBody): Call<ResponseWrapper<OpenLiveResponse>>
}
