package live.api

import com.ixradex.feature.live.roomlist.bean.ActivityBannersInfo
import com.ixradex.feature.live.roomlist.bean.LiveRecommendPersonResponse
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The live tab's recommended rooms (LiveRecommendRepoImpl). No call of these stood in the tree: the paths
 * live/v1/recommend_lives, activity_banners and living_check were chosen for them.
 */
interface LiveRecommendApi {

    /** A page of the tab's living rooms; with tags (member ids), only those members' rooms. */
    @GET("live/v1/recommend_lives")
    fun fetchLiveRecommendPersons(
        @Query("tab") tab: String,
        @Query("page") page: Int,
        @Query("tags") tags: List<String>?
    ): ApiCall<LiveRecommendPersonResponse>

    /** The activity banners and the list position each is shown at. */
    @GET("live/v1/activity_banners")
    fun fetchActivityBanners(): ApiCall<List<ActivityBannersInfo>>

    /** Succeeds while the live is still on. */
    @GET("live/v1/living_check")
    fun fetchLivingStatus(@Query("live_id") liveId: Long): ApiCall<Any>
}
