/*
 * Retrofit declarations for the three member card requests: the card itself, the friend avatar
 * list and the received gift list. Each returns an ApiCall that callers await. Retrofit leaves
 * null query values, such as a null target_id, out of the request.
 */
package membercard

import network.ApiCall
import com.obrovan.core.liveroom.ui.membercard.bean.GiftReceived
import com.obrovan.core.liveroom.ui.membercard.bean.MemberCardFriendResponse
import com.obrovan.core.liveroom.ui.membercard.repo.MemberCardBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Ids and mode are passed as strings, already resolved against the current live room by the
 * repository.
 */
interface MemberCardApi {
    /**
     * 获取麦友卡
     */
    @GET("member/v1/member_card")
    fun getMemberCard(
        @Query("target_id") target_id: String?,
        @Query("room_id") room_id: String,
        @Query("live_id") live_id: String,
        @Query("mode") mode: String,
        @Query("cupid_id") cupid_id: String?
    ): ApiCall<MemberCardBean>

    // 获取麦友卡好友头像列表
    @GET("relation/v1/friend_list")
    fun getFriendList(
        @Query("target_id") uid: String?
    ): ApiCall<MemberCardFriendResponse>

    // 获取麦友卡收到送礼物列表
    @GET("gift/v1/receive_gift_list")
    fun getReceivedGifts(
        @Query("target_id") uid: String?,
        @Query("page_size") pageSize: Int,
    ): ApiCall<List<GiftReceived>>
}
