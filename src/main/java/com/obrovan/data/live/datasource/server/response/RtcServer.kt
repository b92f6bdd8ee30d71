/*
 * Holds settings for a real-time audio/video session: token, channel, push and pull URLs, and
 * picture size, bitrate and frame rate, with numbers defaulting to 0.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RtcServer:Serializable {
    var access_token: String? = null
    var bitrate: Int = 0
    var frame_rate: Int = 0
    var channel_id: String? = null
    var height: Int = 0
    var width: Int = 0
    var picture_height: Int = 0
    var picture_width: Int = 0
    var pull_url: String? = null
    var push_url: String? = null
    var which: Int = 0
}
