/*
 * Sets out the live-room contract: suspend calls that check and send chat, update button sets from
 * room or mic data, and query a room stat. Flows stream enabled buttons, control messages and room
 * members. Games and single gifts are StateFlows, so collectors get the current value at once.
 */
package liveroom.api

import app.live.room.RoomMember
import app.chat.model.ButtonItem
import com.ixradex.feature.live.room.input.bean.SingleGift
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import gift.GiftState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface LiveRoomApi {
    suspend fun canSendMessage(content: String): Boolean

    suspend fun sendChatMessage(
        list: List<String>,
        bean: ExtBean?
    ): Boolean

    suspend fun updateButtonsContainsRequest(roomId: Long, liveId: Long, mode: Int)

    fun observeEnabledButtons(): Flow<List<ButtonItem>>

    fun observeControlMsg(): Flow<AbsControlMsg>

    fun observeLiveGames(): StateFlow<GiftState>

    fun observeSingleGift(): StateFlow<SingleGift?>

    /**
     * The result comes back as a Long computed from the room, the live and the mode.
     */
    suspend fun queryRoomStat(roomId: Long, liveId: Long, mode: Int): Long

    fun observeRoom(): Flow<RoomMember?>

    suspend fun updateButtonsContainsMic(micStatus: Int, isLocked: Boolean)
}
