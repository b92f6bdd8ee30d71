/*
 * Carries the poll interval, daily task guide, user list and a red dot flag in one response.
 */
package com.ixradex.feature.live.presenter.task.bean

import androidx.annotation.Keep

@Keep
data class IncomeTaskMembersResponse(
    val request_interval: Long = 0,
    val daily_task: IncomeTaskGuide? = null,
    val user_list: List<IncomeTaskUser>? = null,
    val red_dot: Int = 0 // 是否展示红点, int, 0不展示, 1展示
) {
    /**
     * Only 1 shows the dot; any other value hides it.
     */
    fun showRedDot(): Boolean {
        return red_dot == 1
    }
}
