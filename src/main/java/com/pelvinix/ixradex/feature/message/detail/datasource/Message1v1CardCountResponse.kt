/*
 * Gson-mapped holder for the count of usable 1v1 experience cards and the video and voice
 * recommendation texts; JSON keys that are absent leave 0 or null.
 */
package com.pelvinix.ixradex.feature.message.detail.datasource

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class Message1v1CardCountResponse {
    // 可使用经验卡数量
    @SerializedName("card_count")
    var cardCount = 0

    // 1v1视频推荐文案
    @SerializedName("video_live_desc")
    var videoLiveDesc: String? = null

    // 1v1语音推荐文案
    @SerializedName("audio_live_desc")
    var audioLiveDesc: String? = null
}
