package com.pelvinix.ixradex.config.setting.bean.singleteam

import entity.MediaEntityBase

/**
 * 小队升级和加入特效
 */
class SingleTeamEffectConfigBean: MediaEntityBase() {
    // 动画类型
    var animation : Int = 1
    // 所需等级
    var level: Int = 0
    // 背景图
    var backgroud: String? = null
    // 等级数字
    var level_bg: String? = null
    // 动画时长
    var animation_time: Float = 0.5f
    // 展示时长
    var display_time: Float = 2f
}
