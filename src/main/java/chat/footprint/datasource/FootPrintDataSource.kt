/*
 * Retrofit builds the implementation of this interface: each method becomes one HTTP request on a
 * relative path, its arguments go out as query parameters or a serialized body, and the reply
 * comes back wrapped in ApiCall.
 */
package chat.footprint.datasource

import com.pelvinix.ixradex.feature.home.recommend.bean.FriendFootWrapper
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendResponse
import com.pelvinix.ixradex.feature.home.recommend.bean.LivePermissionsResponse
import com.pelvinix.ixradex.feature.home.recommend.bean.LivingStatusRefreshBody
import com.pelvinix.ixradex.feature.home.recommend.bean.LivingStatusRefreshResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The home tab's endpoints: the recommended members, their live status, the friends' footprints
 * (all, or those live now) and the rooms the member may open.
 */
interface FootPrintDataSource {
    /**
     * Paged by page number; category picks the recommend list that the page is taken from.
     */
    @GET("recommend/v1/home_list")
    fun getRecommendList(@Query("page") page: Int, @Query("category") category: String): ApiCall<HomeRecommendResponse>

    @POST("live/v1/living_status")
    fun refreshLivingStatus(@Body body: LivingStatusRefreshBody): ApiCall<LivingStatusRefreshResponse>

    /**
     * Returns the same wrapper type as fetchFriendFootLive, so the same parsing and list code can
     * serve both footprint lists.
     */
    @GET("relation/v1/friend_foot")
    fun fetchFriendFoot(@Query("page") page: Int): ApiCall<FriendFootWrapper>

    @GET("relation/v1/friend_foot_live")
    fun fetchFriendFootLive(@Query("page") page: Int): ApiCall<FriendFootWrapper>

    @GET("live/v1/live_permissions")
    fun getLivePermissions(): ApiCall<LivePermissionsResponse>
}
