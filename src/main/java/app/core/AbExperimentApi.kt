/*
 * Retrofit call that fetches AB group data for the given experiment ids, sent as repeated eid[]
 * query parameters.
 */
package app.core

import network.ApiCall
import com.obrovan.data.ab.bean.AbExperimentResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AbExperimentApi {
    @GET("activity/v1/ab_group_data")
    fun fetchAbGroups(
        @Query("eid[]")
        eids: List<String>
    ): ApiCall<List<AbExperimentResponse>>
}
