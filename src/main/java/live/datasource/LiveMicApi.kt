/*
 * Declares the Retrofit endpoints for mic seats. Each method returns an ApiCall with the typed
 * answer, so the caller chooses when to run it. A null micType in the price query is left out of
 * the URL, because Retrofit skips null @Query values.
 */
package live.datasource

import com.obrovan.data.live.datasource.server.request.MicApply
import com.obrovan.data.live.datasource.server.request.MicOperate
import com.obrovan.data.live.datasource.server.response.MicApplyPaidResponse
import com.obrovan.data.live.datasource.server.response.MicApplyResponse
import com.obrovan.data.live.datasource.server.response.MicOperateResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The mic endpoints of the automatic and clicked mic applications (AutoMicManager). */
interface LiveMicApi {
    /** What taking the seat costs: gold, or a free card. */
    @GET("live/v1/mic/apply_price")
    fun applyPaidMic(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("mic_id") micId: Int,
        @Query("mic_type") micType: String?
    ): ApiCall<MicApplyPaidResponse>

    /**
     * The application goes as a serialized MicApply request body, not as query parameters like the
     * price lookup above.
     */
    @POST("live/v1/mic/apply")
    fun bellaVex(@Body body: MicApply): ApiCall<MicApplyResponse>

    /**
     * Seat operations take their whole input from the MicOperate body and answer with a
     * MicOperateResponse.
     */
    @POST("live/v1/mic/operate")
    fun changeSeat(@Body body: MicOperate): ApiCall<MicOperateResponse>
}
