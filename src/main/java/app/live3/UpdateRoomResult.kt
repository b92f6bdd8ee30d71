package app.live3

import app.live.room.RoomState
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.data.live.datasource.server.response.RoomMemberBean

/** A refreshed room: the server's answer, its members by id, and the state it moved the room to (null when unchanged). */
data class UpdateRoomResult(
    val roomInfo: OpenLiveResponse?,
    val members: Map<String, RoomMemberBean>,
    val roomState: RoomState?
)
