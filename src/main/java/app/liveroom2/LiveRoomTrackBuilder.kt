/*
 * Writes the room's identifiers, the member's current mic and the target id into the caller's
 * tracking map in place, replacing any values already under these keys.
 */
package app.liveroom2

import app.live.room.RoomMember
import com.obrovan.data.live.bean.LiveRoom

/**
 * 直播间的通用数据追加
 */
internal class LiveRoomTrackBuilder(
    private val room: LiveRoom,
    private val roomMember: RoomMember,
    private val targetId: String,
) : (HashMap<String, Any>) -> Unit {
    override fun invoke(track: HashMap<String, Any>) {
        track["tag"] = "LiveRoomViewModel"
        track["room_id"] = "${room.roomId}"
        track["mode"] = "${room.mode}"
        track["room_id"] = "${room.roomId}"
        track["live_id"] = "${room.liveId}"
        track["legacy_room_id"] = room.legacyRoomId
        track["chat_room_id"] = room.imRoomId
        track["channel_id"] = room.rtcChannelId
        // The mic is read from the member each time this runs, so two calls on one builder can
        // record different mics.
        track["mic_id"] = "${roomMember.currentMic().micId}"
        track["mic_type"] = roomMember.currentMic().micType
        track["target_id"] = targetId
    }
}
