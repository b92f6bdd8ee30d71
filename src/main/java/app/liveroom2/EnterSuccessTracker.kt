/*
 * Fills a tracking map for a successful room entry from the room's fields, marks it as a new room
 * and records the call type.
 */
package app.liveroom2

import com.obrovan.data.live.bean.LiveRoom

class EnterSuccessTracker(
    private val room: LiveRoom,
    private val callType: Int
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["result"] = "success"
        track["mode"] = room.mode.toString()
        track["room_id"] = room.roomId.toString()
        track["live_id"] = room.liveId.toString()
        // These three values are stored as they are, without the toString conversion used for the
        // other fields.
        track["legacy_room_id"] = room.legacyRoomId
        track["chat_room_id"] = room.imRoomId
        track["channel_id"] = room.rtcChannelId
        track["new_room"] = true.toString()
        track["call_type"] = callType.toString()
    }
}
