/*
 * Declares Retrofit GET endpoints that fetch a target's guardian ranking and its received-gift
 * list. Paging uses a page size plus a minimum score or time, both defaulting to 0.
 */
package guardian

import com.cynovo.ixradex.feature.member.guardian.datasource.GiftReceived
import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRank
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query

interface GuardianApi {

    /**
     * Fetches up to pageSize entries for the given rank type. The default page size is 100.
     */
    @GET("relation/v1/guardian_rank_list")
    fun guardianRankList(
        @Query("target_id") targetId: String,
        @Query("rank_type") rankType: Int,
        @Query("page_size") pageSize: Int = 100,
        @Query("min_score") minScore: Long = 0
    ): ApiCall<GuardianRank>

    /**
     * The default page size here is 10.
     */
    @GET("gift/v1/receive_gift_list")
    fun receivedGift(
        @Query("target_id") targetId: String,
        @Query("page_size") pageSize: Int = 10,
        @Query("min_time") minTime: Long = 0
    ): ApiCall<List<GiftReceived>>

    companion object
}
