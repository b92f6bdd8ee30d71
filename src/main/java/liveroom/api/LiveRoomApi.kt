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
    suspend fun checkToken(token: String?): Boolean

    suspend fun sendMessage(
        messages: List<String>,
        extBean: ExtBean?
    ): Boolean

    suspend fun sendGift(giftId: Long, targetId: Long, boxNum: Int)

    fun hitAreaOperations(): Flow<List<ButtonItem>>

    fun controlMessages(): Flow<AbsControlMsg>

    /**
     * These are StateFlows, so a new collector immediately receives the current gift value.
     */
    fun giftLiveData(): StateFlow<GiftState>

    fun singleGift(): StateFlow<SingleGift>

    /**
     * The result comes back as a Long computed from the room, the duration and the card type.
     */
    suspend fun queryDuration(roomId: Long, duration: Long, cardType: Int): Long

    fun memberUpdates(): Flow<RoomMember>

    suspend fun setMode(mode: Int, value: Boolean)
}
