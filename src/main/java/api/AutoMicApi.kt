package api

import com.ixradex.feature.live.room.bean.AutoMicResponse
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query

/** Whether a member who enters a room is put on a mic at once, and on which seat. */
interface AutoMicApi {
    @GET("live/v1/mic/check_auto_mic")
    fun getAutoMicResponse(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("source") source: String?,
        @Query("follow_who") followWho: String?
    ): ApiCall<AutoMicResponse>
}
