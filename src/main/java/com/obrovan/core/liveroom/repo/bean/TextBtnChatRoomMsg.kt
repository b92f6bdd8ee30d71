/*
 * Chat message extending NormalChatRoomMsg with map or HTML content, a bold flag, a background
 * color and a click callback.
 */
package com.obrovan.core.liveroom.repo.bean

class TextBtnChatRoomMsg(
    var contentMap: Map<String, String>? = null,
    var htmlContent: String? = null,
    var isBoldStyle: Boolean = false,
    var onClick: ((Any) -> Unit)? = null,
    var msgBgColor:String? = null
) : NormalChatRoomMsg()
