package live

import com.obrovan.data.live.bean.LiveRoom

/**
 * What joining a live room came to: Open with the joined room, Closed when the room is not live
 * (the room, if the server named one), or Error with the server's message.
 */
sealed class LiveRoomState {
    data class Open(val room: LiveRoom) : LiveRoomState()
    data class Closed(val room: LiveRoom?) : LiveRoomState()
    data class Error(val message: String?) : LiveRoomState()
}
