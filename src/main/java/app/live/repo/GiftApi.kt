/*
 * Retrofit interface with two calls, a form-encoded gift-send POST and a room-notice GET, each
 * returning an ApiCall that callers await.
 */
package app.live.repo

import network.ApiCall
import com.obrovan.core.liveroom.repo.bean.LiveNoticeResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GiftApi {
    /**
     * Retrofit sends each targetIds entry as its own target_ids[] field, and each extBean entry is
     * added as one more form field.
     */
    @FormUrlEncoded
    @POST("gift/v1/send_gift")
    fun sendGift(
        @Field("live_id") liveId: String,
        @Field("room_id") roomId: String,
        @Field("mode") mode: String,
        @Field("gift_id") giftId: String,
        @Field("scene_type") sceneType: String,
        @Field("gift_count") giftCount: Int,
        @Field("target_ids[]") targetIds: List<String>,
        @FieldMap extBean: Map<String, String>
    ): ApiCall<Any>

    /**
     * The numeric query values are turned into text in the URL.
     */
    @GET("live/v1/room/notice")
    fun getRoomNotice(
        @Query("room_id") roomId : Long,
        @Query("live_id") liveId : Long,
        @Query("mode") mode : Int
    ): ApiCall<LiveNoticeResponse>
}
