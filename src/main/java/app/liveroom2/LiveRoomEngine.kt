package app.liveroom2

import app.live.room.LiveRoomConfig2
import app.live.room.RoomState
import app.live3.toMemberState
import com.obrovan.data.live.bean.LiveRoom
import live.LiveRoomState
import live.datasource.LiveDataSource

/**
 * Joins the room a LiveRoomViewModel shows through the app's live data source (the server's room,
 * its seats and state): Open with the joined room, Closed when the room is free (no one is live),
 * Error with the server's message. A joined room's seats are loaded into the data source, and
 * refreshRoomState loads them again.
 */
class LiveRoomEngine(private val dataSource: LiveDataSource) {

    suspend fun joinLiveRoom(mode: Int, roomId: Long, liveId: Long, config: LiveRoomConfig2): LiveRoomState {
        // A response already in hand (a room just opened) is joined without another request.
        val response = config.roomResponse
        val result = if (response != null) {
            dataSource.joinRoomByResponse(response, config.enterRoomExt)
        } else {
            dataSource.joinRoom(LiveRoom(mode, liveId, roomId, "", "", ""), config.enterRoomExt, config.extBean)
        }
        return when (val state = result.roomState) {
            // A room its presenter closed is still joined, but free: no one is live in it.
            is RoomState.Joined -> if (result.roomInfo?.status == "free") {
                LiveRoomState.Closed(state.room)
            } else {
                loadSeats(state.room)
                LiveRoomState.Open(state.room)
            }
            is RoomState.Waiting -> LiveRoomState.Closed(state.room)
            is RoomState.Error -> LiveRoomState.Error(state.errorMessage)
            else -> LiveRoomState.Error(null)
        }
    }

    suspend fun refreshRoomState(room: LiveRoom? = dataSource.liveRoom.value) {
        room?.let { loadSeats(it) }
    }

    private suspend fun loadSeats(room: LiveRoom) {
        val result = dataSource.updateRoom(room)
        val ownerId = result.roomInfo?.owner_member?.id
        dataSource.updateMembers(result.members.values.map { it.toMemberState(it.id == ownerId) }, "loadSeats")
    }
}
