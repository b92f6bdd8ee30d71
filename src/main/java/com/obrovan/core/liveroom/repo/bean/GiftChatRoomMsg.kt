package com.obrovan.core.liveroom.repo.bean

import com.obrovan.core.liveroom.ui.chat.bean.MsgMember
import com.obrovan.core.liveroom.ui.chat.bean.gift.ChatMsgGift

/** A gift sent in the room, as the chat shows it: the gift, its sender (member) and receiver (target). */
class GiftChatRoomMsg : AbsChatRoomMsg(Type.SEND_GIFT) {
    var content: String? = null
    var gift: ChatMsgGift? = null
    var member: MsgMember? = null
    var target: MsgMember? = null
}
