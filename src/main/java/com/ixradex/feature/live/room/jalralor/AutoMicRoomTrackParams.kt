/*
 * Fills a tracking map for an auto_mic action, copying the mic event's fields and adding the
 * current room's id and mode for comparison.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom

class AutoMicRoomTrackParams(private val mic: EventAutoBellaVex, private val room: LiveRoom?) : Function1<HashMap<String, Any?>, Unit> {
    override fun invoke(track: HashMap<String, Any?>) {
        track["mic_id"] = mic.micId
        track["mic_type"] = mic.micType
        track["is_audio_open"] = mic.isAudioOpen
        track["show_price_dialog"] = mic.showPriceDialog
        track["room_id"] = mic.roomId
        track["mode"] = mic.mode
        // With no current room, curr_room_id falls back to 0L and curr_mode to 0, so both keys are
        // always written.
        track["curr_room_id"] = room?.roomId ?: 0L
        track["curr_mode"] = room?.mode ?: 0
        track["action"] = "auto_mic"
    }
}
