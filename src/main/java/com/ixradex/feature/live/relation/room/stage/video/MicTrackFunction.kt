package com.ixradex.feature.live.relation.room.stage.video

import com.obrovan.data.live.bean.LiveRoom

// Fills the tracking params for taking a video mic seat.
internal class MicTrackFunction(
    private val micId: Int,
    private val showPriceDialog: Boolean,
    private val room: LiveRoom?,
    private val type: Int
) : (java.util.HashMap<String, Any>) -> Unit {
    override fun invoke(map: java.util.HashMap<String, Any>) {
        map["mic_id"] = micId
        map["mic_type"] = "video"
        map["show_price_dialog"] = showPriceDialog
        // Without a room, room_id and mode fall back to 0 instead of being left out of the map.
        map["room_id"] = room?.roomIdLong ?: 0L
        map["mode"] = room?.mode ?: 0
        // type 1 means the mic was taken automatically
        map["action"] = if (type == 1) "auto_mic" else "click_mic"
    }
}
