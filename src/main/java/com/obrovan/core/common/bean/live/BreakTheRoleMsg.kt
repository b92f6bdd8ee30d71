/*
 * Holds a mute notice's duration, image and message text.
 */
package com.obrovan.core.common.bean.live

import entity.MediaEntityBase

class BreakTheRoleMsg : MediaEntityBase() {

    /**
     * In milliseconds: 5 * 60 * 1000 = 300000, five minutes by default.
     */
    var ban_peroid = 5 * 60 * 1000L // 禁言信息的时长
    var img_url: String? = null // 禁言卦着的信息
    var msg: String? = null // 禁言系统的信息
}
