/*
 * Keeps the current live room in a process-wide singleton: the room, its seat list, a camera flag,
 * a fallback avatar, a picture-in-picture listener and a manager flag. Helpers combine the room's
 * mode or liveMode with the seat list to name the room type and to pick seats. reset clears the
 * room data.
 */
package live.repo

import room.RoomType
import app.live.room.AvatarInfo
import app.live.room.RoomMember
import app.live.room.toAvatarInfo
import com.obrovan.data.live.bean.LiveRoom

internal object LiveRoomState {
    var currentRoom: LiveRoom? = null
    var seatList: List<RoomMember>? = null
    var cameraEnabled: Boolean = false
    var fallbackStream: AvatarInfo? = null
    /** Told when the room page enters or leaves picture-in-picture; the page clears it when it goes. */
    var pipListener: ((Boolean) -> Unit)? = null
    /** Whether the signed-in member manages the current room. */
    var managesRoom: Boolean = false
        /**
         * Outside code changes it only through setManager.
         */
        private set

    fun setManager(manager: Boolean) { managesRoom = manager }

    fun setRoomWithSource(context: LiveRoom?, source: String) {
        currentRoom = context
    }

    fun getRoomType(): String {
        val context = currentRoom
        // A missing room counts as mode 0, and a mode that matches none of the four types yields
        // an empty label.
        val mode = context?.mode ?: 0
        return when {
            mode == RoomType.LIVE_ROOM.code -> RoomType.LIVE_ROOM.label
            mode == RoomType.RELATION_ROOM.code -> RoomType.RELATION_ROOM.label
            mode == RoomType.MATCHMAKING_ROOM.code -> RoomType.MATCHMAKING_ROOM.label
            mode == RoomType.ANGEL_7_ROOM.code -> RoomType.ANGEL_7_ROOM.label
            else -> ""
        }
    }


    fun findVideoSeat(): RoomMember? {
        val context = currentRoom
        // In a THREE_AUDIO_PRIVATE room the seat must be an audio mic, otherwise a video mic; with
        // no room the check falls to video.
        val type = if (context?.liveMode == RoomType.THREE_AUDIO_PRIVATE.code)
            "audio"
        else
            "video"

        return seatList?.find { seat ->
            seat.mic.micId == 3 &&
                    seat.mic.micType == type &&
                    seat.member.gender == 1
        }
    }

    fun findPrivateSeat(): RoomMember? {
        val context = currentRoom
        val type = if (context?.liveMode == RoomType.THREE_AUDIO_PRIVATE.code)
            "audio"
        else
            "video"

        return seatList?.find { seat ->
            seat.mic.micId == 2 &&
                    seat.mic.micType == type &&
                    seat.member.gender == 0
        }
    }

    fun getActiveStream(): AvatarInfo? {
        // The first presenter seat wins; with no seat list or no presenter seat, fallbackStream is
        // returned.
        return seatList?.firstOrNull { seat -> seat.mic.isPresenter }?.member?.toAvatarInfo() ?: fallbackStream
    }
    /**
     * pipListener and managesRoom keep their values through a reset.
     */
    fun reset(source: String) {
        seatList = null
        currentRoom = null
        cameraEnabled = false
        fallbackStream = null
    }


}
