/*
 * Declares the contract for loading the recommended live rooms, the activity banners and a user's
 * live status, as suspend calls that each return a nullable or boolean result.
 */
package live.recommend2

import com.ixradex.feature.live.roomlist.bean.ActivityBannersInfo
import live.recommend.RecommendPersonData
import wrapper.ItemWrapper

interface LiveRecommendRepo {

    suspend fun getLiveRecommendPersonRooms(
        tab: String = "live_tab",
        page: Int = 1,
        tags: List<String>? = null
    ): List<ItemWrapper<RecommendPersonData>>?

    suspend fun getActivityBanners(): List<ActivityBannersInfo>?

    suspend fun checkLivingStatus(uid: Long): Boolean
}
