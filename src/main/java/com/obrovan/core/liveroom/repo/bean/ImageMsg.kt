package com.obrovan.core.liveroom.repo.bean

/**
 *@Description 图文消息
 */
class ImageMsg(
        var url: String? = null,
        var isEmoji: Boolean = false
) : NormalChatRoomMsg()
