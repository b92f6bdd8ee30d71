/*
 * Describes a right-side button: its title, target, background colour, integer action type with
 * content, and gift id, image and H5 links.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import entity.MediaEntityBase

class RightButton : MediaEntityBase() {
    /**
     * 右侧按钮标题
     */
    var title: String? = null

    /**
     * 跳转目标
     */
    var target_id: String? = null

    /**
     * 按钮背景色
     */
    var bg_color: String? = null

    /**
     * 类型
     */
    var action: Int = 0
    var action_content: String? = null
    var gift_id: Int = 0
    var img_url: String? = null
    var h5_url: String? = null

}
