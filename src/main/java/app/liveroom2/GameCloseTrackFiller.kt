/*
 * Fills tracking data for a game close received over IM, with owner status and the game and room
 * ids from the message.
 */
package app.liveroom2

import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.LiveGameClose

class GameCloseTrackFiller(
    private val viewModel: LiveRoomViewModel,
    private val msg: AbsControlMsg
) : (HashMap<String, Any>) -> Unit {
    override fun invoke(eventData: HashMap<String, Any>) {
        eventData["close_type"] = "IM"
        eventData["is_owner"] = viewModel.isOwner.toString()
        // msg must be a LiveGameClose, or the cast throws.
        eventData["game_id"] = (msg as LiveGameClose).gameId ?: ""
        eventData["room_id"] = (msg as LiveGameClose).gameRoomId ?: ""
    }
}
