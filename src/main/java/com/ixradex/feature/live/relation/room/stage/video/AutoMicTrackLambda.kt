/*
 * Fills a tracking map for an auto-mic attempt with the event's mic, audio, dialog, room and mode
 * values alongside the room currently shown.
 */
package com.ixradex.feature.live.relation.room.stage.video

import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom

class AutoMicTrackLambda(
    private val mic: EventAutoBellaVex,
    private val room: LiveRoom?
) : Function1<HashMap<String, Any?>, Unit> {

    override fun invoke(hashMap: HashMap<String, Any?>) {
        hashMap["mic_id"] = mic.micId
        hashMap["mic_type"] = mic.micType

        hashMap["is_audio_open"] = mic.isAudioOpen
        hashMap["show_price_dialog"] = mic.showPriceDialog
        hashMap["room_id"] = mic.roomId
        hashMap["mode"] = mic.mode

        // A null current room is recorded as id 0 and mode 0 rather than left null.
        hashMap["curr_room_id"] = room?.roomId ?: 0L
        hashMap["curr_mode"] = room?.mode ?: 0

        hashMap["action"] = "auto_mic"
    }
}
