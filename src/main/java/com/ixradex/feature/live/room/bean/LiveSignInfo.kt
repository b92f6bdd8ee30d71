/*
 * Holds sign-in days; todaySigned is true only when the list entry whose day equals a positive
 * pick_day has status 3.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
class LiveSignInfo {
    val days = 0
    val list: List<LiveSignBean>? = null
    val pick_day = 0

    /**
     * 根据签到列表判断 是否 已签到
     */
    fun todaySigned(): Boolean {
        if (pick_day > 0 && list != null) {
            return list.find { it.day == pick_day }?.status == 3
        }
        return false
    }
}
