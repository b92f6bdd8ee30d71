package api

import com.ixradex.feature.live.decoration.center.repo.datasource.GarraTixTabResponse
import com.ixradex.feature.live.decoration.center.repo.datasource.SpecialEffectsResponse
import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The wear centre: its tabs, the signed-in member's decorations of a tab, and wearing or taking one off. */
interface GarraTixApi {
    @GET("live/v1/wear_center/tabs")
    fun getWearTypes(
        @Query("live_id") liveId: String,
        @Query("room_id") roomId: String,
        @Query("mode") mode: Int
    ): ApiCall<GarraTixTabResponse>

    @GET("live/v1/wear_center/special_effects")
    fun getSpecialEffects(
        @Query("category") category: String,
        @Query("live_id") liveId: String,
        @Query("room_id") roomId: String,
        @Query("mode") mode: Int
    ): ApiCall<SpecialEffectsResponse>

    /** action is the decoration's wear status when it was tapped: 0 wears it, 1 takes it off. */
    @FormUrlEncoded
    @POST("live/v1/wear_center/operate_special_effect")
    fun operateSpecialEffect(
        @Field("live_id") liveId: String,
        @Field("room_id") roomId: String,
        @Field("mode") mode: Int,
        @Field("special_effect_id") specialEffectId: Int,
        @Field("category") category: String,
        @Field("action") action: Int
    ): ApiCall<Any>
}
