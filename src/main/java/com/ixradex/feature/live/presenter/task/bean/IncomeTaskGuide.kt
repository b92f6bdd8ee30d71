/*
 * Holds a daily task guide and works out how many seconds remain until it ends.
 */
package com.ixradex.feature.live.presenter.task.bean

import androidx.annotation.Keep

@Keep
data class IncomeTaskGuide(
    val end_ts: Long = 0,  // 活动结束时间
    val desc: String? = null,
    val h5_url: String? = null
) {
    /**
     * 剩余活动时间
     */
    val endTime: Long
        get() {
            // end_ts is in seconds, so milliseconds are divided by 1000; e.g. end_ts 1000 at now
            // 940 gives 60, and a past or zero end gives 0.
            val nowS = System.currentTimeMillis() / 1000
            return if (end_ts > 0 && end_ts > nowS) end_ts - nowS else 0
        }
}
