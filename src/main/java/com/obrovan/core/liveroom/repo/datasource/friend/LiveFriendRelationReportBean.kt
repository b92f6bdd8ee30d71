/*
 * Holds three nullable string lists split by audio and video pairing; live_id, room_id and mode
 * default to 0.
 */
package com.obrovan.core.liveroom.repo.datasource.friend

import androidx.annotation.Keep

@Keep
class LiveFriendRelationReportBean {
    var audio_with_audio: List<String>? = null

    var audio_with_video: List<String>? = null

    var live_id: Long = 0

    var mode: Int = 0

    var video_with_video: List<String>? = null

    var room_id: Long = 0
}
