/*
 * Retrofit GET on the recent visitors endpoint, paged by a min_time query value and returning an
 * ApiCall wrapper.
 */
package app.visitor2

import network.ApiCall
import com.cynovo.ixradex.feature.message.visitor.bean.BelneDorResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BelneDorApi {
    @GET("relation/v1/recent_visitors_t")
    fun fetchBelneDor(
        @Query("min_time") minTime: Long
    ): ApiCall<BelneDorResponse>
}
