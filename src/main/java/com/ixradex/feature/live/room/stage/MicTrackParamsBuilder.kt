/*
 * Fills a tracking parameter map describing a video mic action. A null room is recorded as room_id
 * 0 and mode 0.
 */
package com.ixradex.feature.live.room.stage

import com.obrovan.data.live.bean.LiveRoom

class MicTrackParamsBuilder(
    private val micId: Int,
    private val showPriceDialog: Boolean,
    private val room: LiveRoom?,
    private val source: Int
) : (HashMap<String, Any>) -> Unit {
    override fun invoke(params: HashMap<String, Any>) {
        params["mic_id"] = micId
        params["mic_type"] = "video"
        params["show_price_dialog"] = showPriceDialog
        params["room_id"] = room?.roomId ?: 0L
        params["mode"] =room?.mode?:0
        // A source of 1 is reported as auto_mic; any other value, such as 0 or 2, is reported as
        // click_mic.
        params["action"] = if (source == 1) "auto_mic" else "click_mic"
    }
}
