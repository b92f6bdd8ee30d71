/*
 * Declares the Retrofit endpoints for room stage features. These cover member extras, host search
 * and recommendation, the matchmaker task schedule, paged room members, and the POST actions gag,
 * auto invite, kick and invite handling. Each method returns an ApiCall, which the caller runs
 * with execute. RoomStageDataSourceImpl is one caller: it uses getMemberExt for its data and
 * setAutoInvite only for success. The POST actions are typed ApiCall<Any>, so their bodies carry
 * no typed result.
 */
package live.stage.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import network.ApiCall
import com.ixradex.feature.live.room.stage.bean.AutoInviteRequestBody
import com.ixradex.feature.live.room.stage.bean.GagRequestBody
import com.ixradex.feature.live.room.stage.bean.HostResponse
import com.ixradex.feature.live.room.stage.bean.HostSearchResponse
import com.ixradex.feature.live.room.stage.bean.KickOutRequestBody
import com.ixradex.feature.live.room.stage.bean.MatchmakerTask
import com.ixradex.feature.live.room.stage.bean.MemberExtResponse
import com.ixradex.feature.live.room.stage.bean.MembersResponse
import com.ixradex.feature.live.room.stage.repo.body.InviteHostJoinBody

interface RoomStageApi {

    /**
     * The moduleId argument is sent as the "mode" query parameter.
     */
    @GET("live/v1/room/member_ext")
    fun getMemberExt(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") moduleId: Int,
    ): ApiCall<MemberExtResponse>

    /**
     * Retrofit leaves out a null query argument, so a null query omits the parameter.
     */
    @GET("live/v1/angel/search")
    fun searchHost(
        @Query("live_id") liveId: Long,
        @Query("room_id") roomId: Long,
        @Query("mode") mode: Int,
        @Query("query") query: String?,
    ): ApiCall<HostSearchResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path.
     */
    @GET("/task/v1/matchmaker/task_schedule")
    fun getTaskSchedule(@Query("room_id") roomId: Long,): ApiCall<MatchmakerTask>

    /**
     * Paged by page. The category value is passed through unchanged.
     */
    @GET("live/v1/room/room_member_list")
    fun getRoomMembers(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("page") page: Int,
        @Query("category") category: Int,
    ): ApiCall<MembersResponse>

    @POST("live/v1/room/gag")
    fun sendGag(@Body body: GagRequestBody): ApiCall<Any>

    @POST("live/v1/mic/set_auto_invite")
    fun setAutoInvite(@Body body: AutoInviteRequestBody): ApiCall<Any>

    @POST("live/v1/room/kick_user")
    fun kickUser(@Body body: KickOutRequestBody): ApiCall<Any>

    /**
     * Takes InviteHostJoinBody, which is separate from the HandleInviteBody used by
     * AngelStageApi.handleInvite.
     */
    @POST("live/v1/mic/handle_invite")
    fun handleInvite(@Body body: InviteHostJoinBody): ApiCall<Any>

    /**
     * Paged host recommendations, filtered by live, room and mode.
     */
    @GET("live/v1/angel/recommend_host")
    fun recommendHost(
        @Query("live_id") liveId: Long,
        @Query("room_id") roomId: Long,
        @Query("mode") mode: Int,
        @Query("page") page: Int,
    ): ApiCall<HostResponse>
}
