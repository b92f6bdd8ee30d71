/*
 * Acts as a function value that writes fixed keys into the caller's map, overwriting any entries
 * that already use those keys.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.data.live.bean.LiveRoom

// Fills the tracking parameters for an audio mic request.
internal class MicTrackParams(
    private val toMicRow: Int,
    private val isSelfAudioOpen: Boolean,
    private val isMemberDiscounts: Boolean,
    private val room: LiveRoom?,
    private val action: Int,
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(params: HashMap<String, Any?>) {
        params["mic_id"] = toMicRow
        params["mic_type"] = "audio"
        params["is_audio_open"] = isSelfAudioOpen
        params["show_price_dialog"] = isMemberDiscounts
        // Without a room, both the room id and the mode fall back to zero.
        params["room_id"] = room?.roomId ?: 0L
        params["mode"] = room?.mode ?: 0
        // Only action 1 counts as automatic; any other value, such as 0 or 2, is recorded as a
        // click.
        params["action"] = if (action == 1) "auto_mic" else "click_mic"
    }
}
