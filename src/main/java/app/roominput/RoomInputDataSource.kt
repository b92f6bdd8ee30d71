/*
 * Contract for room input: a StateFlow of the single gift, plus suspend calls for the gag
 * timestamp, sending gifts, the gift entrance and chat messages.
 */
package app.roominput

import com.ixradex.feature.live.room.input.bean.AvatarDecorateEntrance
import com.ixradex.feature.live.room.input.bean.SingleGift
import com.obrovan.core.common.bean.ExtBean
import kotlinx.coroutines.flow.StateFlow
import room.RoomType

interface RoomInputDataSource {

    fun getSingleGiftFlow(): StateFlow<SingleGift?>

    suspend fun getGagTimestamp(roomId: Long, liveId: Long, mode: Int): Long

    /**
     * Defaults declared here apply to every implementation, since overrides cannot redeclare them:
     * one gift, the LIVE_ROOM mode id and label, and no receivers or extras.
     */
    suspend fun sendSingleGift(
        giftId: Int = 0,
        roomId: Long = 0,
        liveId: Long = 0,
        mode: Int = RoomType.LIVE_ROOM.id(),
        receiverIds: List<String>? = null,
        scene: String = RoomType.LIVE_ROOM.label(),
        count: Int = 1,
        extra: String? = null,
        extBean: ExtBean? = null
    ): Boolean

    suspend fun requestAvatarDecorateEntrace(roomId: Long, liveId: Long, mode: Int): AvatarDecorateEntrance?

    suspend fun sendMsg(roomId: Long, content: String, liveId: Long, mode: Int): Boolean
}
