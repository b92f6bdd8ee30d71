/*
 * Carries room id, live id, mode and target id, all of them required.
 */
package com.ixradex.feature.live.room.share.bean

import androidx.annotation.Keep

@Keep
data class ShareRequest(
    val room_id: Int,
    val live_id: Int,
    val mode: Int,
    val target_id: String,
)
