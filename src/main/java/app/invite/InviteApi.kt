package app.invite

import com.ixradex.feature.live.api.bean.HandleInviteBody
import com.ixradex.feature.live.api.bean.InviteRequestBody
import com.ixradex.feature.live.api.bean.RecommendRoomsResponse
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The answers of the mic invite screens: a room to join, the invite's answer and its outcome. */
interface InviteApi {
    /** A room of the inviting member (is_friend 1 for a friend's invite) to join. */
    @GET("live/v1/invite/recommend_room")
    fun getRecommendRooms(@Query("member_id") memberId: String?, @Query("is_friend") isFriend: Int): Call<ResponseWrapper<RecommendRoomsResponse>>

    @POST("live/v1/invite/handle")
    fun handleInvite(@Body body: HandleInviteBody): Call<ResponseWrapper<Any>>

    @POST("live/v1/invite/result")
    fun postInviteResult(@Body body: InviteRequestBody): Call<ResponseWrapper<Any>>
}
