/*
 * Room-level contract combining suspend stage calls, two StateFlows for the room and its member
 * list, and callback-based follow actions keyed by a target id string.
 */
package app.live.room3

import app.live.room.RoomMember
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.StateFlow
import live.uibean.MemberExtInfo

interface LiveRoomRepository {
    suspend fun requestStage(
        roomId: Long,
        memberId: Long,
        chatRoomType: Int
    ): MemberExtInfo?

    suspend fun checkStage(
        roomId: Long,
        memberId: Long,
        chatRoomType: Int,
        bit: Int,
        switch: Int
    ): Boolean

    val liveRoom: StateFlow<LiveRoom?>
    val memberList: StateFlow<List<RoomMember>>

    /**
     * Reports the outcome through callback as a Boolean plus an optional message string.
     */
    fun follow(
        roomId: Long,
        memberId: Long,
        chatRoomType: Int,
        targetId: String,
        source: String,
        scenes: String?,
        extBean: ExtBean,
        callback: (Boolean, String?) -> Unit
    )

    /**
     * Answers asynchronously through a callback carrying two Booleans.
     */
    fun queryFollowStatus(
        targetId: String,
        callback: (Boolean, Boolean) -> Unit
    )
}
