/*
 * Describes a recommended member with optional text fields and labels; mic_type defaults to 1,
 * other integers to 0.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
//member
data class LiveRecommendMember(
    val id: String? = null,
    val nickname: String? = null,
    val avatar_url: String? = null,
    val sex: Int = 0,
    val mic_audio_status: Int = 0,
    val mic_type: Int = 1,
    val labels: List<LiveRecommendLabel>? = null,
)
