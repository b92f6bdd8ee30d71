package com.obrovan.core.liveroom.repo.bean

/** A chat message shown with the sender's avatar, its text as HTML, and a button. */
class AvatarTextBtnChatRoomMsg(
    var htmlContent: String? = null
) : NormalChatRoomMsg()
