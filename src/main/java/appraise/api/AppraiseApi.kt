/*
 * Retrofit endpoints for appraisal: one posts an evaluation with no parameters, and the other asks
 * whether to show an evaluation popup for a live session. A null conversation_id is left out of
 * the query.
 */
package appraise.api

import com.ixradex.feature.home.appraise.bean.AppraisePopResponse
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import network.ApiCall
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AppraiseApi {
    @POST("activity/v1/eval")
    fun submitAppraise(
    ): ApiCall<Any>

    @GET("activity/v1/need_eval_pop")
    fun fetchAppraisePop(
        @Query("live_id") liveId: String,
        @Query("conversation_id") conversationId: String?,
    ): Call<ResponseWrapper<AppraisePopResponse>>


}
