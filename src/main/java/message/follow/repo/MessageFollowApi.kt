/*
 * Retrofit definition for the follow list endpoint, sending the updated_at cursor as a query
 * parameter and returning an ApiCall.
 */
package message.follow.repo

import network.ApiCall
import com.ixradex.feature.message.follow.bean.MessageFollowResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface MessageFollowApi {
    /**
     * 关注列表
     */
    @GET("relation/v1/chat_follow_list")
    fun fetchFollowList(@Query("updated_at") updatedAt: Long):
            ApiCall<MessageFollowResponse>
}
