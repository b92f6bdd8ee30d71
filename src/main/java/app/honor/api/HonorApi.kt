/*
 * Retrofit declarations for the member honor hall, its detail, the honorary title list and a
 * multi-recipient gift send. Each method only describes one HTTP request and hands back an ApiCall
 * typed with the response bean that the body is parsed into.
 */
package app.honor.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import network.ApiCall
import com.pelvinix.ixradex.feature.member.horor.bean.HonorGalleryDetail
import com.pelvinix.ixradex.feature.member.horor.bean.HonoraryTitleListResponse
import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorHall
import com.pelvinix.ixradex.feature.member.horor.bean.body.MultiSendGiftBody

interface HonorApi {
    //获取会员荣誉馆
    @GET("activity/v1/collect_hall/list")
    fun getCollectHallList(
        @Query("target_id") targetId: String,
        @Query("collect_type") collectType: Int,
        @Query("source") source: String?
    ): ApiCall<MemberHonorHall>


    //获取会员荣誉馆详情
    @GET("activity/v1/collect_hall/detail")
    fun getCollectHallDetail(
        @Query("source") source: String, @Query("target_id") targetId: String,
        @Query("collect_ids") collectIds: IntArray?
    ): ApiCall<HonorGalleryDetail>

    //获取荣誉称号列表
    @GET("activity/v1/activity_medals")
    fun getActivityMedals(
        @Query("target_id") target_id: String
    ): ApiCall<HonoraryTitleListResponse>

    //群赠送礼物
    @POST("gift/v1/multi_send_gift")
    fun multiSendGift(@Body body: MultiSendGiftBody): ApiCall<Any?>
}
