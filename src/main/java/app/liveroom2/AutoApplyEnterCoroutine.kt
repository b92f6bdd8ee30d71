/*
 * Asks the view model to apply for an audience mic seat for this member's user in the given room,
 * tagged as an automatic apply on entry.
 */
package app.liveroom2

import app.live.room.RoomMember
import com.obrovan.data.live.bean.LiveRoom

class AutoApplyEnterCoroutine(
    private val viewModel: LiveRoomViewModel,
    private val member: RoomMember,
    private val room: LiveRoom
) {
    suspend fun start() {
        viewModel.invokeApplyForAudienceMic(
            member.user.id,
            room,
            "auto_apply_when_enter_party_room"
        )
    }
}
