package app.live.room

import com.obrovan.data.live.bean.LiveRoom

/**
 * Where entering a live room stands: not started (Initial, Idle), waiting for a seat (Waiting:
 * the room, whether it is a private room the member is not in yet, and its presenter), in the
 * room (Joined, Success) or moved to another room (Changed), or refused (Error with the server's
 * message and whether the room is full; Failure with its reason).
 */
sealed class RoomState {

    object Initial : RoomState()

    object Idle : RoomState()

    data class Waiting(
        val room: LiveRoom?,
        val isPrivate: Boolean = false,
        val presenter: AvatarInfo? = null
    ) : RoomState()

    data class Joined(val room: LiveRoom) : RoomState()

    data class Success(val room: LiveRoom) : RoomState()

    data class Changed(val room: LiveRoom) : RoomState()

    data class Error(val errorMessage: String?, val isFull: Boolean = false) : RoomState() {
        val reason: String? get() = errorMessage
    }

    data class Failure(val reason: String?) : RoomState()
}
