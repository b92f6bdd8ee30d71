/*
 * Declares Retrofit endpoints for member search, UGC activity info, received gifts and UGC card
 * sharing; each method returns an ApiCall typed to its response.
 */
package app.member.ugc

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import network.ApiCall

import com.cynovo.ixradex.feature.member.ugc.datasource.GiftReceived
import com.cynovo.ixradex.feature.member.ugc.datasource.SearchMemberResponse
import com.cynovo.ixradex.feature.member.ugc.datasource.UGCShareRequestBody
import com.cynovo.ixradex.feature.member.ugc.repo.response.UGCActiveInfoResponse

/**
 * Member ids differ in type between calls here: getUgcActiveInfo sends one Long as ids, while
 * getReceivedGifts sends a String target_id.
 */
interface UgcApi {
    /**
     * 搜索用户
     *
     * @param query 关键字
     * @param from 调用接口的来源
     */
    @GET("member/v1/search")
    fun searchMember(
        @Query("query") query: String,
        @Query("from") from: String
    ): ApiCall<SearchMemberResponse>

    /**
     * UGC(活动和基础详细信息)
     */
    @GET("activity/v1/ugc_list")
    fun getUgcActiveInfo(
        @Query("ids") memberIds: Long
    ): ApiCall<UGCActiveInfoResponse>

    /**
     * 获取礼物列表
     */
    @GET("gift/v1/receive_gift_list")
    fun getReceivedGifts(
        @Query("target_id") targetId: String,
        @Query("page_size") pageSize: Int
    ): ApiCall<List<GiftReceived>>


    /**
     * The request body is a UGCShareRequestBody, and the response is typed Any, so no result shape
     * is declared.
     */
    @POST("activity/v1/multi_share_ugc_card")
    fun shareUgcCard(
        @Body body: UGCShareRequestBody
    ): ApiCall<Any>
}
