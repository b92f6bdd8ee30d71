/*
 * Video upload status report for a room and live session; every field has a default, and samples
 * is an optional string.
 */
package com.obrovan.data.live.datasource.server.request

import androidx.annotation.Keep

@Keep
data class VideoStatusRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    //上传状态
    val status: Int = 0,
    //上行带宽
    val sent_bitrate: Int = 0,
    //采集帧率
    val capture_frame_rate: Int = 0,

    val samples: String? = null

)
