/*
 * Declares the friend-relation operations against another user: loading relation info, following,
 * unfollowing, adding a friend, and cancelling or rejecting a request. Only getFriendInfo is a
 * suspend function that returns its result. Every other operation reports back through a callback.
 * Follow and unfollow take the target as a String, while request cancel and reject take a Long
 * target plus a requestId.
 */
package friend.remote

import com.cynovo.ixradex.data.relation.bean.LiveAddFriendBean
import com.obrovan.core.common.bean.ExtBean
import friend.live.FollowBean
import friend.live.RelationBean2

/**
 * 处理与好友关系相关的api, 包括关注, 加好友等
 */
interface FriendApi {
    /**
     * The result is nullable, so callers must handle a missing relation.
     */
    suspend fun getFriendInfo(uid: String): RelationBean2?

    /**
     * 取消关注
     */
    fun unFollow(uid: String, targetUid: String, relationType: Int = 0, source: String = "",
        remark: String = "", channel: String? = "", callback: (FollowBean?) -> Unit)

    /**
     * 取消请求
     */
    fun cancelRequest(
        uid: String,
        targetUid: Long,
        requestId: Long,
        relationType: Int,
        sourceUrl: String,
        callback: (Boolean) -> Unit
    )

    /**
     * 关注某人
     */
    fun follow(uid: String, targetUid: String, relationType: Int = 0, source: String = "",
        remark: String = "", channel: String? = "", extra: ExtBean? = null, callback: (FollowBean?) -> Unit)


    /**
     * 拒绝对应请求
     */
    fun rejectRequest(
        uid: String,
        targetUid: Long,
        requestId: Long,
        relationType: Int,
        sourceUrl: String,
        callback: (Boolean) -> Unit
    )

    /**
     * 加好友操作
     * @param uid 目标id
     */
    fun doFriend(
        uid: String,
        type: Int,
        relationType: Long = 0,
        source: Long = 0,
        toUid: Int = 0,
        sourceUrl: String? = null,
        context: String? = null,
        callback: ((LiveAddFriendBean?, Boolean) -> Unit)? = null
    )

    /**
     * 加载关系信息, 关注信息, 好友信息等
     */
    fun loadRelation(uid: String, callback: (RelationBean2?) -> Unit)

    /**
     * 清除资源等
     */
    fun release()
}
