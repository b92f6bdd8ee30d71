package com.obrovan.core.liveroom.repo.bean

/**
 * 普通聊天室消息
 */
open class NormalChatRoomMsg(
        var content: String? = null,
        var rich_content: String? = null,
        var showDanmu: Boolean = false,
        var textMedals: List<String>? = null,
        var nicknameFontColor: String? = null, // 昵称字体颜色
        var contentFontColor: String? = null, // 内容字体颜色
        var showNicknameSemicolon: Boolean = true,
) : AbsChatRoomMsg(Type.ENTER_ROOM) {



}
