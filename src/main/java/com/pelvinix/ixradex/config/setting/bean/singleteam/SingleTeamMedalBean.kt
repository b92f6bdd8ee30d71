package com.pelvinix.ixradex.config.setting.bean.singleteam

import androidx.annotation.Keep

@Keep
class SingleTeamMedalBean {
    // 等级
    var level: Int = 0

    /**
     * Paired with level as the lookup key; only the first matching entry is used.
     */
    var bg_id: Int = 0

    // 特效 白天
    var icon_team: String? = null

    // 特效 暗夜
    var icon_team_dark: String? = null

    // 徽章 白天
    var icon_medal: String? = null
    // 徽章 暗夜
    var icon_medal_dark: String? = null
}
