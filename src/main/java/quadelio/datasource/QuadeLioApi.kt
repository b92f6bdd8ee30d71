/*
 * Declares the gift panel's Retrofit endpoints, each returning an ApiCall: the panel's tabs, the
 * gift bag, the blind-box gifts and three kinds of send. The room and live ids go as strings,
 * except for the blind-box listing, which takes them as numbers.
 */
package quadelio.datasource

import com.obrovan.gift_panel.quadelio.bean.BlindBoxGiftsResponse
import com.obrovan.gift_panel.quadelio.bean.SendBlindBoxRequestBody
import com.obrovan.gift_panel.quadelio.bean.SendGiftBagResponse
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagResponse
import com.obrovan.gift_panel.quadelio.repo.bean.QuadeLioResponse
import com.obrovan.gift_panel.quadelio.repo.bean.SendGiftResponse
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The gift panel's endpoints: its tabs, the bag, the blind boxes and the sends. */
interface QuadeLioApi {
    @GET("gift/v1/gift_panel")
    fun getQuadeLio(
        @Query("live_id") liveId: String,
        @Query("room_id") roomId: String,
        @Query("mode") mode: String,
        @Query("scene_type") sceneType: String
    ): ApiCall<QuadeLioResponse>

    /**
     * Retrofit leaves out a null query value, so a null mode sends the request with scene_type
     * alone.
     */
    @GET("gift/v1/gift_bag")
    fun getGiftBag(@Query("scene_type") sceneType: String, @Query("mode") mode: String?): ApiCall<GiftBagResponse>

    /**
     * Form-encoded: Retrofit repeats target_ids[] once per id in the list, adds each extBll entry
     * as a field of its own and leaves out mode when it is null.
     */
    @FormUrlEncoded
    @POST("gift/v1/send_gift")
    fun sendGift(
        @Field("live_id") liveId: String,
        @Field("room_id") roomId: String,
        @Field("mode") mode: String?,
        @Field("source") source: String,
        @Field("gift_id") giftId: String,
        @Field("scene_type") sceneType: String,
        @Field("gift_count") giftCount: Int,
        @Field("target_ids[]") targetIds: List<String>,
        @Field("use_bag") useBag: Boolean,
        @FieldMap extBll: Map<String, String>
    ): ApiCall<SendGiftResponse>

    /**
     * Spends a bag item named by prop_id instead of a gift id.
     */
    @FormUrlEncoded
    @POST("gift/v1/send_bag_gift")
    fun sendGiftBag(
        @Field("live_id") liveId: String,
        @Field("room_id") roomId: String,
        @Field("mode") mode: String,
        @Field("source") source: String,
        @Field("scene_type") sceneType: String,
        @Field("prop_id") propId: String,
        @Field("gift_count") giftCount: Int,
        @Field("target_ids[]") targetIds: List<String>
    ): ApiCall<SendGiftBagResponse>

    /**
     * The blind-box send goes as a request body rather than as form fields.
     */
    @POST("gift/v1/send_blind_box")
    fun sendBlindBox(@Body body: SendBlindBoxRequestBody): ApiCall<SendGiftResponse>

    @GET("gift/v1/blind_box_gifts")
    fun getBlindBoxGifts(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int
    ): ApiCall<BlindBoxGiftsResponse>
}
