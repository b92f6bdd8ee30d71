/*
 * Mutable holder for a real-time stream's push and pull addresses, channel, token and video
 * parameters.
 */
package com.obrovan.core.common.bean.live

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class RtcServerBean : MediaEntityBase() {
    var push_url: String? = null
    var pull_url: String? = null
    var which: String? = null
    var channel_id: String? = null
    var access_token: String? = null
    /**
     * Starts at 1, unlike the video fields, which start at 0.
     */
    var rtc_type = 1
    var height = 0
    var width = 0
    var bitrate = 0
    var frame_rate = 0
}
