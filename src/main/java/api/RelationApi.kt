/*
 * Declares Retrofit endpoints of the relation service, each returning an ApiCall that the caller
 * runs. The one lookup sends its target as a query parameter; the four writes are form-encoded
 * POSTs whose parameters go in the request body.
 */
package api

import com.cynovo.ixradex.data.relation.bean.LiveAddFriendBean
import network.ApiCall
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The relation calls of the relation service (friend.remote.RelationServiceImp): the signed-in
 * member's relation to a member, follow and unfollow, block (action 0) and unblock (action 1),
 * and the friend actions.
 */
interface RelationApi {

    /**
     * Retrofit leaves out a null query value, so a null targetId sends the request with no
     * target_id at all.
     */
    @GET("relation/v1/relation_info")
    fun getRelation(@Query("target_id") targetId: String?): ApiCall<RelationInfo>

    /**
     * Besides the named fields, every entry of ext is sent as one more form field; ext may be
     * empty.
     */
    @FormUrlEncoded
    @POST("relation/v1/do_follow")
    fun follow(
        @Field("target_id") targetId: String,
        @Field("source") source: String,
        @Field("mode") mode: Int,
        @Field("room_id") roomId: String,
        @Field("live_id") liveId: String,
        @Field("host_id") hostId: String?,
        @FieldMap ext: Map<String, String>
    ): ApiCall<RelationInfo>

    /**
     * Takes the same fields as follow except ext; a null hostId is left out of the form body.
     */
    @FormUrlEncoded
    @POST("relation/v1/un_follow")
    fun unFollow(
        @Field("target_id") targetId: String,
        @Field("source") source: String,
        @Field("mode") mode: Int,
        @Field("room_id") roomId: String,
        @Field("live_id") liveId: String,
        @Field("host_id") hostId: String?
    ): ApiCall<RelationInfo>

    /**
     * Unlike follow and unFollow, room and live ids here are Long, so callers pass numbers rather
     * than strings.
     */
    @FormUrlEncoded
    @POST("relation/v1/block")
    fun blockRelation(
        @Field("target_id") targetId: String,
        @Field("action") action: Int,
        @Field("room_id") roomId: Long,
        @Field("live_id") liveId: Long,
        @Field("mode") mode: Int,
        @Field("chat_id") chatId: String?
    ): ApiCall<Any>

    @FormUrlEncoded
    @POST("relation/v1/friend_action")
    fun doFriend(
        @Field("target_id") targetId: String,
        @Field("action") action: Int,
        @Field("room_id") roomId: Long,
        @Field("live_id") liveId: Long,
        @Field("mode") mode: Int,
        @Field("chat_id") chatId: String?,
        @Field("source") source: String?
    ): ApiCall<LiveAddFriendBean>

    /** The relation's server texts (RelationType, FollowRelation) and the say-hello count. */
    class RelationInfo(val relation_type: String? = null, val say_hello: Int? = null, val friend_type: String? = null)
}
