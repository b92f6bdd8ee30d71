/*
 * One mic's voice, face, member and audio/video status values, defaulting to zero or null.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
data class VoiceFaceCheckStatus(
    val mic_id: Int = 0,
    val mic_type: String? = null,
    val voice: Int = 0,
    val face: Int = 0,
    val member_id: String? = null,
    val mic_video_status: Int = 0,
    val mic_audio_status: Int = 0
)
