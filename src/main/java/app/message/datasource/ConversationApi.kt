package app.message.datasource

import com.cynovo.ixradex.feature.message.base.bean.MemberLiveStatusResponse
import com.cynovo.ixradex.feature.message.base.bean.MemberStatusRequest
import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBannerResponse
import com.ixradex.member_mine.repo.bean.RelationBean
import conversation.ui.SayHelloGroupEnterBean
import network.ApiCall
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The server calls of the conversation list. */
interface ConversationApi {
    /** The follow, fan, friend and visitor counts. */
    @GET("relation/v1/count")
    fun getRelation(): ApiCall<RelationBean>

    /** Marks the conversations read on the server. */
    @FormUrlEncoded
    @POST("msgs/v1/clear_unread")
    fun clearUnread(@Field("chat_ids[]") chatIds: List<String>): ApiCall<Any>

    /** The say-hello entry of the list for the members saying hello. */
    @GET("msgs/v1/say_hello_group")
    fun getSayHelloGroupEnterInfo(@Query("member_ids[]") memberIds: List<String>): ApiCall<SayHelloGroupEnterBean>

    /** The online and live status of the members. */
    @POST("live/v1/status")
    fun getLiveStatus(@Body body: MemberStatusRequest): ApiCall<MemberLiveStatusResponse>

    @GET("msgs/v1/confession_banner")
    fun getConfessionBanner(): ApiCall<MessageConfessionBannerResponse>
}
