/*
 * Fills tracking data for a room mode transfer. It records the current room's mode, room id and
 * chat room id (empty with no current room), the given uId, the message's male and female ids, and
 * presenter details.
 */
package app.liveroom2

import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg

class TransRoomTrackFiller(
    private val viewModel: LiveRoomViewModel,
    private val uId: Int,
    private val msg: AbsControlMsg
) : (HashMap<String, Any>) -> Unit {
    override fun invoke(eventData: HashMap<String, Any>) {
        eventData["mode"] = viewModel.currentRoom?.mode?.toString() ?: ""
        eventData["room_id"] = viewModel.currentRoom?.roomId?.toString() ?: ""
        eventData["chat_room_id"] = viewModel.currentRoom?.imRoomId ?: ""
        eventData["uId"] = uId.toString()
        // msg must be a TransRoomModeControlMsg, or these casts throw.
        eventData["maleId"] = (msg as TransRoomModeControlMsg).maleId ?: ""
        eventData["femaleId"] = (msg as TransRoomModeControlMsg).femaleId ?: ""
        eventData["presenter_id"] = viewModel.presenterState.value.id
        eventData["is_presenter"] = viewModel.isCurrentUserPresenter().toString()
    }
}
