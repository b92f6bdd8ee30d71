/*
 * Adapts two data sources and the chat friend API to LiveRoomRepository. Stage calls go to the
 * stage data source, and the room and member flows come from the live data source. Follow calls go
 * through ChatManagerProvider's friendApi, whose relation result is reduced to Booleans for the
 * callback.
 */
package app.live.room3

import app.live.room.RoomMember
import app.swipe.action.RelationType
import app.swipe.action.isPending
import chat.ChatManagerProvider
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.StateFlow
import live.datasource.LiveDataSource
import datasource.LiveRelationStageDataSource
import live.uibean.MemberExtInfo

class LiveRoomRepositoryImpl(
    private val mLiveDataSource: LiveDataSource,
    private val mStageDataSource: LiveRelationStageDataSource
) : LiveRoomRepository {
    override suspend fun requestStage(roomId: Long, memberId: Long, chatRoomType: Int): MemberExtInfo? {
        return mStageDataSource.getMemberExt(roomId, memberId, chatRoomType)
    }

    override val liveRoom: StateFlow<LiveRoom?>
        get() = mLiveDataSource.liveRoom

    override suspend fun checkStage(roomId: Long, memberId: Long, chatRoomType: Int, bit: Int, switch: Int): Boolean {
        return mStageDataSource.switchAutoInvite(roomId, memberId, chatRoomType, bit, switch)
    }

    /**
     * Calls getLiveMembers on every read of the property.
     */
    override val memberList: StateFlow<List<RoomMember>>
        get() = mLiveDataSource.getLiveMembers()

    override fun follow(
        roomId: Long,
        memberId: Long,
        chatRoomType: Int,
        targetId: String,
        source: String,
        scenes: String?,
        extBean: ExtBean,
        callback: (Boolean, String?) -> Unit
    ) {
        // When friendApi is null, the ?. call skips the request and callback is never invoked.
        // Room and member ids are passed as strings, and a null scenes is passed as an empty
        // string.
        ChatManagerProvider.instance.friendApi?.follow(
            targetId,
            source,
            chatRoomType,
            roomId.toString(),
            memberId.toString(),
            scenes ?: "",
            extBean
        ) {
            // Success means the resulting relation is FOLLOW or FRIEND; a null result gives false,
            // and the message passed is always empty.
            callback(it?.relationType == RelationType.FOLLOW || it?.relationType == RelationType.FRIEND, "")
        }
    }

    override fun queryFollowStatus(targetId: String, callback: (Boolean, Boolean) -> Unit) {
        // The first Boolean is true only for a NONE or FOLLOWED relation, the second only when
        // friendType reports pending. A null result makes both false.
        ChatManagerProvider.instance.friendApi?.loadRelation(targetId) {
            val rt = it?.relationType
            callback(
                rt == RelationType.NONE || rt == RelationType.FOLLOWED,
                it?.friendType?.isPending() == true
            )
        }
    }
}
