/*
 * Fills a tracking map with the room's mode, its ids, and its chat and channel identifiers, plus
 * the caller's source label.
 */
package app.liveroom2

import com.obrovan.data.live.bean.LiveRoom

class RoomInfoTracker(
    private val room: LiveRoom,
    private val source: String
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["mode"] = room.mode.toString()
        track["room_id"] = room.roomId.toString()
        track["live_id"] = room.liveId.toString()
        // The legacy, chat and channel ids are stored unconverted, while mode, room id and live id
        // go through toString.
        track["legacy_room_id"] = room.legacyRoomId
        track["chat_room_id"] = room.imRoomId
        track["channel_id"] = room.rtcChannelId
        track["source"] = source
    }
}
