/*
 * Carries a single-party team's level, rank notice, button label and background id. isNotInTeam,
 * isLight and isGray match status 1, 2 and 3, so any other status, including the default 0, makes
 * all three false.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import entity.MediaEntityBase

class SingleTeamLevel : MediaEntityBase() {
    /**
     * 跳转按钮上的title
     */
    var button_content: String? = null
    /**
     * 群聊中显示的内容
     */
    var content: String? = null
    /**
     * 队伍等级
     */
    var level: Int = 0
    /**
     * 队伍等级下方显示的排名
     */
    var notice: String? = null
    /**
     * 单身趴状态：1 - 未入队伍 2 - 亮色 3 - 灰色
     */
    var status: Int = 0
    /**
     * 单身趴队伍背景 id
     */
    var bg_id: Int = 0

    var rank_type: Int = 0

    fun isLight() : Boolean {
        return status == 2
    }

    fun isGray() : Boolean {
        return status == 3
    }

    fun isNotInTeam() : Boolean {
        return status == 1
    }
}
