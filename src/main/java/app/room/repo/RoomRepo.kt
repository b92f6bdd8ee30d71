/*
 * Declares room-level operations. Password checks and invites use callbacks, while config and
 * settings use suspend calls. It also offers StateFlow views of the current room and its hosts,
 * whose values may be null.
 */
package app.room.repo

import app.live.room.RoomMember
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.StateFlow
import live.uibean.MemberExtInfo

interface RoomRepo {

    fun verifyPassword(key: String, cb: (Boolean, Boolean) -> Unit)

    fun sendRoomInvite(
        roomId: Long,
        liveId: Long,
        mode: Int,
        memberId: String,
        platform: String,
        text: String?,
        extBean: ExtBean,
        block: (Boolean, String) -> Unit
    )

    suspend fun getRoomConfig(
        userId: Long,
        liveRoomId: Long,
        isThreadSafe: Int
    ): MemberExtInfo?

    suspend fun updateRoomSetting(userId: Long, liveRoomId: Long, type: Int, key: Int, value: Int): Boolean

    /**
     * As a StateFlow, a new collector gets the latest value at once, and null is a valid value
     * here.
     */
    fun observeRoom(): StateFlow<LiveRoom?>

    fun observeHosts(): StateFlow<List<RoomMember>?>
}
