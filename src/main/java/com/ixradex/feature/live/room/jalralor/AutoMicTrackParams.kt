/*
 * Fills a tracking map for an auto_mic action flagged with an invalid micId or micType error,
 * adding the fragment's isOnGame state.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.core.liveroom.event.EventAutoBellaVex

class AutoMicTrackParams(private val mic: EventAutoBellaVex, private val fragment: JalraLorFragment) : Function1<HashMap<String, Any?>, Unit> {
    override fun invoke(track: HashMap<String, Any?>) {
        track["mic_id"] = mic.micId
        track["mic_type"] = mic.micType
        // curr_mic_type is always the fixed string audio, not a value read from the event.
        track["curr_mic_type"] = "audio"
        track["is_audio_open"] = mic.isAudioOpen
        track["show_price_dialog"] = mic.showPriceDialog
        track["room_id"] = mic.roomId
        track["mode"] = mic.mode
        track["action"] = "auto_mic"
        track["is_on_game"] = fragment.isOnGame
        // The error text is fixed, and invoke itself never checks micId or micType.
        track["error"] = "micId or micType is invalid"
    }
}
