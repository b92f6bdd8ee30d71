/*
 * Pairs a timestamp and interval with a nullable list of VoiceFaceCheckStatus entries.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
data class VoiceFaceCheckInfo(
    val timestamp: Long = 0,
    val interval: Long = 0,
    val info: List<VoiceFaceCheckStatus>? = null
)
