/*
 * Declares the Retrofit endpoints for live-room daily sign-in and operating positions. Two GETs
 * fetch the sign list by name and the positions for a live and room, and a form-encoded POST
 * submits a sign-in. Each returns an ApiCall that callers await.
 */
package app.live.operate

import network.ApiCall
import com.ixradex.feature.live.room.bean.DaySignBean
import com.ixradex.feature.live.room.bean.DaySignInfoBean
import com.ixradex.feature.live.room.bean.RoomOperateResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveOperateApi {
    @GET("activity/v1/new_day_sign_list")
    fun getDaySignList(@Query("name") name: String): ApiCall<DaySignInfoBean>

    /**
     * Fields go in a form body, while the three integrity values travel as headers, so the caller
     * needs them ready before each post.
     */
    @FormUrlEncoded
    @POST("activity/v1/day_sign")
    fun postDaySign(
        @Field("live_id") roomLiveId: String,
        @Field("room_id") roomId: String,
        @Field("mode") mode: Int,
        @Field("name") name: String,
        @Header("integrity_token") integrityToken: String,
        @Header("integrity_status") integrityStatus: Int,
        @Header("integrity_ts") integrityTimestamp: Long
    ): ApiCall<DaySignBean>

    @GET("activity/v1/operate_position")
    fun getOperatePosition(
        @Query("live_id") roomLiveId: String,
        @Query("room_id") roomId: String,
        @Query("mode") mode: Int
    ): ApiCall<RoomOperateResponse>
}
