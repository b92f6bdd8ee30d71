/*
 * Retrofit declaration of a GET request that fetches the weekly golden love data for one member
 * id.
 */
package api

import retrofit2.http.GET
import retrofit2.http.Query
import network.ApiCall
import com.ixradex.feature.live.room.ui.goldenlove.bean.GoldenLoveWeeklyResponse

interface GoldenLoveApi {

    /**
     * 金色恋爱信息
     */
    @GET("activity/v1/gold_love_weekly")
    fun fetchGoldenLoveWeekly(@Query("member_id") memberId:String):ApiCall<GoldenLoveWeeklyResponse>

}
