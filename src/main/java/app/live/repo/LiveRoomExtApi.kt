/*
 * Retrofit GET that returns a room's extension data as an ApiCall of LiveRoomExtBean.
 */
package app.live.repo

import network.ApiCall
import com.obrovan.core.liveroom.repo.bean.LiveRoomExtBean
import retrofit2.http.GET
import retrofit2.http.Query

interface LiveRoomExtApi {
    /**
     * The ids go as strings and mode as an int.
     */
    @GET("live/v1/room/live_ext")
    fun getLiveRoomExt(
        @Query("live_id") live_id : String,
        @Query("room_id") room_id : String,
        @Query("mode") mode : Int,
    ): ApiCall<LiveRoomExtBean>
}
