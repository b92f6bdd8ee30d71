/*
 * Holds team configuration: a URL map, medal styles, and upgrade and join effects. Both lookup
 * methods take the first singles_medal entry matching both level and bg_id, and return its light
 * or dark icon.
 */
package com.pelvinix.ixradex.config.setting.bean.singleteam

import entity.MediaEntityBase

/**
 * 小队信息
 */
class SingleTeamConfigBean: MediaEntityBase() {
    /**
     * 拖句跳转url数据
     */
    var singles_urls: Map<String, String>? = null

    /**
     * 小队徽章样式
     */
    var singles_medal: List<SingleTeamMedalBean>? = null

    /**
     * 小队升级特效
     */
    var singles_upgrade_pop: List<SingleTeamEffectConfigBean>? = null

    /**
     * 小队加入特效
     */
    var join_singles_pop: SingleTeamEffectConfigBean? = null

    fun getSingleTeamIcon(level: Int, bg_id: Int, isLight: Boolean = true): String? {
        singles_medal?.let { list ->
            list.firstOrNull { it.bg_id == bg_id && it.level == level }
                ?.let {
                    // This return leaves the enclosing method because let is inline. Entries after
                    // the first match are ignored.
                    return if (isLight) it.icon_team else it.icon_team_dark
                }
        }
        // Reached when singles_medal is null or no entry matches both keys.
        return null
    }

    fun getSingleTeamMedal(level: Int, bg_id: Int, isLight: Boolean = true): String? {
        singles_medal?.let { list ->
            list.firstOrNull { it.bg_id == bg_id && it.level == level }
                ?.let {
                    return if (isLight) it.icon_medal else it.icon_medal_dark
                }
        }
        return null
    }

}
