/*
 * Retrofit endpoints for the mic queue. The POST sends a request body to apply for the mic, and
 * the GET fetches one page of the queue for a live room id, filtered by sex.
 */
package live.mic.api

import network.ApiCall
import com.ixradex.feature.live.bellavex.bean.BellaVexRequestBody
import com.ixradex.feature.live.bellavex.bean.BellaVexResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MicQueueApi {

    /**
     * 申请上麦
     */
    @POST("live/v1/mic/queue")
    fun bellaVex(@Body body: BellaVexRequestBody): ApiCall<Any>

    /**
     * 获取申请上麦列表
     */
    @GET("live/v1/mic/queue_list")
    fun getMicQueue(
        @Query("live_id") liveRoomId: Long,
        @Query("page") page: Int,
        @Query("sex") sex: Int,
    ): ApiCall<BellaVexResponse>
}
