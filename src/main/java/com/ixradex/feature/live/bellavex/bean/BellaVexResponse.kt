/*
 * Wraps a queue count, a status code and a nullable list of queued users.
 */
package com.ixradex.feature.live.bellavex.bean

import androidx.annotation.Keep

@Keep
data class BellaVexResponse(
    val total_count: Int = 0,
    val queue_status: Int = 0,
    val queue_list: List<AppliedMicInfo>? = null,
) {
    //queue_status 为 1 时视为已申请上麦
    fun isAppliedMic(): Boolean {
        // Any other status, including the default 0, gives false.
        return queue_status == 1
    }
}
