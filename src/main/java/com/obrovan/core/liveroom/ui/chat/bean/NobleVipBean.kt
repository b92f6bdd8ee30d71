/*
 * Carries a noble membership's name, info icon and expiry, plus the colours and background used
 * for that member's chat messages and nickname.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import entity.MediaEntityBase

class NobleVipBean : MediaEntityBase(){
    /**
     * 贵族名称
     */
    var name: String? = null

    /**
     * info图标
     */
    var info_icon: String? = null

    /**
     * 过期时间
     */
    var expired_at: String? = null

    /**
     * IM颜色
     */
    var im_color: String? = null

    /**
     * IM背景
     */
    var im_bg: String? = null

    /**
     * IM昵称颜色
     */
    var im_nickname_color: String? = null
}
