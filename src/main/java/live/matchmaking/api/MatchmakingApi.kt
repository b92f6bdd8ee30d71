package live.matchmaking.api

import com.ixradex.feature.live.matchmaking.bean.EndMatchingRequestBody
import com.ixradex.feature.live.matchmaking.bean.MatchingInfoResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The matchmaking room's matching calls. No call stands in the tree: the paths were chosen for the
 * matchmaking repository, the bodies are the tree's request beans.
 */
interface MatchmakingApi {
    @GET("live/v1/matchmaking/matching_info")
    fun getMatchingInfo(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<MatchingInfoResponse>

    @POST("live/v1/matchmaking/end_matching")
    fun endMatching(@Body body: EndMatchingRequestBody): ApiCall<Any>
}
