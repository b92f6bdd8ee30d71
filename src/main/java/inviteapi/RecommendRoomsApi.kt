package inviteapi

import com.ixradex.feature.live.api.bean.RecommendRoomsResponse
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The invite poll: a room recommended to the member now, and when to ask again (next_ts). */
interface RecommendRoomsApi {
    @GET("live/v1/invite/recommend")
    fun getRecommendRooms(
        @Query("live_id") liveId: Int,
        @Query("mode") mode: Int,
        @Query("popup_counts") popupCounts: Int,
        @Query("in_room") isInRoom: Boolean,
        @Query("app_visible") appVisible: Boolean
    ): Call<ResponseWrapper<RecommendRoomsResponse>>
}
