/*
 * Declares the matchmaking room's Retrofit calls, each returning an ApiCall. Each GET identifies
 * the room by room_id, live_id and mode query values, while each POST carries its ids in a request
 * body bean. MatchmakingRepo runs these calls on the IO dispatcher.
 */
package live.matchmaking.api

import com.ixradex.feature.live.matchmaking.bean.ChangeTopicRequestBody
import com.ixradex.feature.live.matchmaking.bean.EndMatchingRequestBody
import com.ixradex.feature.live.matchmaking.bean.MatchingInfoResponse
import com.ixradex.feature.live.matchmaking.bean.MatchingTopicInfoResponse
import com.ixradex.feature.live.matchmaking.bean.MatchingTopicsResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The matchmaking room's matching and topic calls. No call stands in the tree: the paths were chosen for the
 * matchmaking repository, the bodies and answers are the tree's beans.
 */
interface MatchmakingApi {
    /**
     * The answer's match_id and countdown feed MatchingInfo.from, which marks a zero id or
     * non-positive countdown as ended.
     */
    @GET("live/v1/matchmaking/matching_info")
    fun getMatchingInfo(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<MatchingInfoResponse>

    /**
     * The answer is typed Any, so callers learn only whether the call succeeded, which is all
     * MatchmakingRepo.endMatching checks.
     */
    @POST("live/v1/matchmaking/end_matching")
    fun endMatching(@Body body: EndMatchingRequestBody): ApiCall<Any>

    /**
     * match_id selects which matching's topic comes back.
     */
    @GET("live/v1/matchmaking/topic")
    fun getCurrentTopic(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("match_id") matchId: Int
    ): ApiCall<MatchingTopicInfoResponse>

    /**
     * page and page_count go through unchanged, and a missing topic_list becomes an empty list in
     * the repository.
     */
    @GET("live/v1/matchmaking/topics")
    fun getTopics(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("page") page: Int,
        @Query("page_count") pageCount: Int
    ): ApiCall<MatchingTopicsResponse>

    /**
     * Shares MatchingTopicInfoResponse with getCurrentTopic, so both are read through data.topic.
     */
    @POST("live/v1/matchmaking/change_topic")
    fun changeTopic(@Body body: ChangeTopicRequestBody): ApiCall<MatchingTopicInfoResponse>
}
