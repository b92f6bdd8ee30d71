/*
 * Extends MediaEntityBase with nullable chat theme fields: avatar, left action, left icon and
 * background color.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import entity.MediaEntityBase

class UITheme : MediaEntityBase() {

    var avatar: String? = null
    var left_action_content: String? = null
    var left_action: Int? = null
    var left_icon: String? = null
    var bg_color: String? = null
}
