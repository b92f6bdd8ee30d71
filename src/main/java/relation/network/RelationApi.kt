/*
 * Declares Retrofit form-encoded POST calls that send a friend action and check a friend request;
 * both return e_2 of LiveAddFriendBean.
 */
package relation.network

import CE.d_2
import Zq.e_2
import com.cynovo.ixradex.data.relation.bean.LiveAddFriendBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 关系链相关 api
 */
interface RelationApi {
    /**
     * Retrofit leaves a null mode out of the form body. The extra map is passed under the d_2
     * annotation.
     */
    @FormUrlEncoded
    @POST("/relation/v1/friend_action")
    fun addFriend(
        @Field("target_id") targetId: String,
        @Field("action") action: Int,
        @Field("source") sourceType: String,
        @Field("live_id") liveId: String,
        @Field("room_id") liveRoomId: String,
        @Field("mode") mode: Int?,
        @Field("chat_id") chatId: String,
        @d_2 map: Map<String, String>
    ): e_2<LiveAddFriendBean>

    /**
     * Takes the same context fields as addFriend, plus the id of the friend request to check.
     */
    @FormUrlEncoded
    @POST("/relation/v1/friend_request_check")
    fun checkFriendRequest(
        @Field("target_id") targetId: String,
        @Field("source") src: String,
        @Field("live_id") liveId: String,
        @Field("room_id") roomId: String,
        @Field("mode") mode: Int?,
        @Field("chat_id") chatId: String,
        @Field("friend_request_id") friendRquestId: String
    ): e_2<LiveAddFriendBean>
}
