/*
 * Room repository that passes room state and settings straight through to LiveDataSource and
 * RoomStageDataSource. Follow and relation requests go through the friend API from
 * ChatManagerProvider. Flows and suspend calls return the data sources' results unchanged. The two
 * callback methods wrap the caller's lambda in a private handler that turns the friend API's bean
 * into Booleans. When friendApi() returns null, the request is skipped and the callback is never
 * invoked.
 */
package app.room.repo

import app.live.room.RoomMember
import app.swipe.action.RelationType
import app.swipe.action.isPending
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import friend.live.FollowBean
import friend.live.RelationBean2
import chat.ChatManagerProvider
import kotlinx.coroutines.flow.StateFlow
import live.datasource.LiveDataSource
import live.uibean.MemberExtInfo
import live.stage.api.RoomStageDataSource

class RoomRepoImpl(
    private val liveDataSource: LiveDataSource,
    private val stageDataSource: RoomStageDataSource
) : RoomRepo {
    private val TAG = RoomRepoImpl::class.java.simpleName
    override fun observeRoom(): StateFlow<LiveRoom?> {
        return liveDataSource.liveRoom
    }

    override suspend fun getRoomConfig(
        roomId:Long,
        userId: Long,
        roomInsiderType: Int
    ): MemberExtInfo? {
        // Delegates to getFreeCardCount and returns its MemberExtInfo, or null, unchanged.
        return stageDataSource.getFreeCardCount(roomId, userId, roomInsiderType)
    }

    override suspend fun updateRoomSetting(
        roomId:Long,
        liveId: Long,
        roomInsiderType: Int,
        waittingNum: Int,
        audienceNum: Int
    ): Boolean {
        // Passes both counts to switchAutoInvite and returns its Boolean as is.
        return stageDataSource.switchAutoInvite(roomId, liveId, roomInsiderType, waittingNum, audienceNum)
    }

    override fun observeHosts(): StateFlow<List<RoomMember>> {
        return liveDataSource.getLiveMembers()
    }

    override fun sendRoomInvite(
        roomId:Long,
        liveId: Long,
        roomInsiderType: Int,
        targetId: String,
        source: String,
        message: String?,
        extBean: ExtBean,
        callback: (Boolean, String) -> Unit
    ) {
        // The room and live IDs are sent as strings, and a null message is sent as an empty
        // string.
        ChatManagerProvider.friendApi()?.let {
            it.follow(
                targetId,
                source,
                roomInsiderType,
                roomId.toString(),
                liveId.toString(),
                message ?: "",
                extBean,
                FollowResultHandler(callback)
            )
        }
    }

    /**
     * Adapts the friend API's follow result to the caller's two-argument callback.
     */
    private class FollowResultHandler(
        private val callback: (Boolean, String) -> Unit
    ) : (FollowBean?) -> Unit {
        override fun invoke(followBean: FollowBean?) {
            // 根据 followBean 的 relationType 判断是否跟随成功
            // 成功的 relationType 为 RelationType.FOLLOW 或 RelationType.FRIEND
            val isFollowed = followBean?.relationType == RelationType.FOLLOW ||
                             followBean?.relationType == RelationType.FRIEND
            // A null FollowBean, or any relation other than FOLLOW or FRIEND, reports false. The
            // second argument is always an empty string.
            callback(isFollowed, "")
        }
    }

    override fun verifyPassword(targetId:String, callback: (Boolean, Boolean) -> Unit) {
        ChatManagerProvider.friendApi()?.run {
            // FollowStateHandler receives the relation loaded for targetId and turns it into two
            // flags.
            loadRelation(targetId, FollowStateHandler(callback))
        }

    }

    private class FollowStateHandler(
        private val callback: (Boolean, Boolean) -> Unit
    ) : (RelationBean2?) -> Unit {
        override fun invoke(relation: RelationBean2?) {
            // 无关系或仅被对方关注时可私聊
            val isChatPrivately = relation?.relationType == RelationType.NONE || relation?.relationType == RelationType.FOLLOWED
            // This is true only when friendType is non-null and isPending() returns true. With a
            // null relation, both flags are false.
            val hasSendMsg = relation?.friendType?.isPending() == true
            // The first flag reports a NONE or FOLLOWED relation, and the second reports a pending
            // friend type.
            callback(isChatPrivately, hasSendMsg)
        }
    }
}
