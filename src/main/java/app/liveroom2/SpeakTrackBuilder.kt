/*
 * Writes a mic speak event into the caller's tracking map in place: room identifiers plus the
 * target, permission flag, mic and source fixed at construction, replacing existing values under
 * these keys.
 */
package app.liveroom2

import com.obrovan.data.live.bean.LiveRoom

/**
 * 直播间上麦部分
 */
internal class SpeakTrackBuilder(
    private val targetId: String,
    private val canSpeak: Boolean,
    private val room: LiveRoom,
    private val micType: String,
    private val micId: Int,
    private val source: String,
) : (HashMap<String, Any>) -> Unit {
    override fun invoke(track: HashMap<String, Any>) {
        track["target_id"] = targetId
        // Stored as the string "true" or "false".
        track["can_speak"] = "$canSpeak"
        track["room_id"] = "${room.roomId}"
        track["mode"] = "${room.mode}"
        track["room_id"] = "${room.roomId}"
        track["live_id"] = "${room.liveId}"
        track["legacy_room_id"] = room.legacyRoomId
        track["chat_room_id"] = room.imRoomId
        track["channel_id"] = room.rtcChannelId
        track["mic_type"] = micType
        track["mic_id"] = "$micId"
        track["source"] = source
        track["tag"] = "LiveRoomViewModel"
    }
}
