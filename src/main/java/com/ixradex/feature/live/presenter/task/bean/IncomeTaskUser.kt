/*
 * One listed user with member data, chat id, icon, text and a red dot flag.
 */
package com.ixradex.feature.live.presenter.task.bean

import androidx.annotation.Keep
import com.obrovan.data.member_info.bean.MemberBean

@Keep
data class IncomeTaskUser(
    val member: MemberBean? = null,
    val chat_id: String? = null,
    val icon: String? = null,
    val desc: String? = null,
    var red_dot: Int = 0 // 是否展示红点, int, 0不展示, 1展示
) {
    /**
     * Only 1 returns true.
     */
    fun showRedDot(): Boolean {
        return red_dot == 1
    }
}
