/*
 * Declares the chat screen's HTTP endpoints for Retrofit: conversation detail, greetings, live
 * status, the top card, coin seller messages and clicks, message rewards, private call operations,
 * friend events, call unlock gifts, a float window and member info. Most reads return the
 * project's ApiCall wrapper, while the three fire-and-forget posts return a plain Retrofit Call of
 * the shared response wrapper with an untyped payload. The interface holds no state; a Retrofit
 * instance builds it, and repositories such as MemberRepoImpl call it.
 */
package app.message.detail

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import network.ApiCall
import com.cynovo.ixradex.feature.message.base.bean.MemberLiveStatusResponse
import com.cynovo.ixradex.feature.message.base.bean.MemberStatusRequest
import com.pelvinix.ixradex.feature.message.detail.bean.TordaNorBubbleResponse
import com.pelvinix.ixradex.feature.message.detail.bean.CoinSellerClickRequestBody
import com.pelvinix.ixradex.feature.message.detail.bean.CoinSellerMsgRequestBody
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCardResponse
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCommonResponse
import com.pelvinix.ixradex.feature.message.detail.bean.Message1v1OperateResponse
import com.pelvinix.ixradex.feature.message.detail.bean.MessageAddFriendInfo
import com.pelvinix.ixradex.feature.message.detail.bean.ProgramSubscribeRequestBody
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.data.message.bean.response.CallUnlockGiftResponse
import com.obrovan.data.message.bean.response.ChatFloatWindowResponse
import com.obrovan.data.message.bean.response.ConversationResponse
import com.obrovan.data.message.bean.response.SyncMsgRewardResponse

/**
 * Paths without a leading slash resolve against the Retrofit base URL, while the two with one
 * resolve against the host root and ignore any base path.
 */
interface ChatApi {

    /**
     * Sends chatId as the chat_id query parameter and is reached through
     * MemberRepo.getConversationDetail.
     */
    @GET("msgs/v1/chat_detail")
    fun getConversationDetail(@Query("chat_id") chatId: String): ApiCall<ConversationResponse>

    /**
     * 订阅节目
     */
    @POST("activity/v1/ugc_subscribe")
    fun subscribeProgram(@Body body: ProgramSubscribeRequestBody): Call<ResponseBaseBean<Any>>

    /**
     * 获取打招呼内容
     */
    @GET("member/v1/bubble_hello")
    fun getBubbleHello(@Query("target_id") targetId: String): ApiCall<TordaNorBubbleResponse>

    /**
     * 获取直播状态
     */
    @POST("live/v1/status")
    fun getLiveStatus(@Body body: MemberStatusRequest): ApiCall<MemberLiveStatusResponse>

    /**
     * 获取顶部卡片
     */
    @GET("msgs/v1/top_card")
    fun getTopCard(@Query("target_id") targetId: String?): ApiCall<MemberCardResponse>

    /**
     * 售卖金币消息
     */
    @POST("asset/v1/coin_seller_msg")
    fun sendCoinSellerMsg(@Body body: CoinSellerMsgRequestBody): Call<ResponseBaseBean<Any>>

    /**
     * 互动金币点击卡片
     */
    @POST("task/v1/coin_seller_incentivize/click_card")
    fun clickCoinSellerCard(@Body body: CoinSellerClickRequestBody): Call<ResponseBaseBean<Any>>

    /**
     * 获取消息奖励
     */
    @FormUrlEncoded
    @POST("msgs/v1/get_msg_rewards")
    fun getMsgRewards(@Field("msg_ids[]") msgIds: List<String>): ApiCall<SyncMsgRewardResponse>

    /**
     * 拨打语音/视频电话操作
     */
    @FormUrlEncoded
    @POST("/live/v1/room/private_chat/operate")
    fun operatePrivateChat(
        @Field("target_id") targetId: String,
        @Field("mode") mode: Int,
        @Field("op") op: Int
    ): ApiCall<Message1v1OperateResponse>

    /**
     * 获取好友事件
     */
    @GET("msgs/v1/conversation_event")
    fun getConversationEvent(
        @Query("target_id") target_id: String,
        @Query("chat_id") chat_id: String,
    ): ApiCall<MessageAddFriendInfo>

    /**
     * 获取通话解锁礼物
     */
    @GET("relation/v1/call_unlock_gift")
    fun getCallUnlockGift(@Query("target_id") targetId: String): ApiCall<CallUnlockGiftResponse>


    /**
     * Sends targetId as the target_id query parameter and returns the float window payload for
     * that chat partner.
     */
    @GET("task/v1/host_task_v1/chat_float_window")
    fun getChatFloatWindow(@Query("target_id") targetId: String): ApiCall<ChatFloatWindowResponse>

    /**
     * The leading slash makes Retrofit drop any base URL path, and
     * MemberRepoImpl.getMemberCommonInfo forwards to this call unchanged.
     */
    @GET("/member/v1/common_info")
    fun getMemberCommonInfo(@Query("target_id") targetId: String): ApiCall<MemberCommonResponse>

}
