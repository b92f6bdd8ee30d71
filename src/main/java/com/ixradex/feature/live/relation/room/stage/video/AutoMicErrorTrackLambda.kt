/*
 * Fills a tracking map for an auto-mic attempt rejected as invalid, recording the requested mic
 * from the event, the fragment's current video seat, the event's room and mode, and fixed action
 * and error strings.
 */
package com.ixradex.feature.live.relation.room.stage.video

import com.obrovan.core.liveroom.event.EventAutoBellaVex

class AutoMicErrorTrackLambda(
    private val mic: EventAutoBellaVex,
    private val fragment: LiveRelationStageGuestFragment
) : Function1<HashMap<String, Any?>, Unit> {

    override fun invoke(hashMap: HashMap<String, Any?>) {
        hashMap["mic_id"] = mic.micId
        hashMap["mic_type"] = mic.micType

        hashMap["curr_mic_id"] = fragment.videoMicSeat
        // The current mic type is always the literal "video", not read from the fragment.
        hashMap["curr_mic_type"] = "video"

        hashMap["is_audio_open"] = mic.isAudioOpen
        hashMap["show_price_dialog"] = mic.showPriceDialog
        hashMap["room_id"] = mic.roomId
        hashMap["mode"] = mic.mode

        hashMap["action"] = "auto_mic"
        hashMap["error"] = "micId or micType is invalid"
    }
}
