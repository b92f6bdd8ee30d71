/*
 * Mutable record of a chat bubble skin: its owner, font, colour, the background images for sent
 * and received messages, and its access and result fields.
 */
package com.obrovan.core.common.bubble

import entity.MediaEntityBase

class MsgBubbleInfoData : MediaEntityBase() {
    var member_id: String? = null
    var skin_id: String? = null
    var font	: String? = null
    var color: String? = null
    var img_url: String? = null
    var send_bg_url: String? = null
    var receive_bg_url: String? = null
    var medal_suit: String? = null
    var access = 0
    var reason: String? = null
    var result: String? = null
    var decorate: String? = null
    var id: String? = null
    var name: String? = null
    var svga_name: String? = null

    /**
     * Defaults to false, so every new instance starts unselected.
     */
    var isSelected = false       //是否选中   true选中
}
