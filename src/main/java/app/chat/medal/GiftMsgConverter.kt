/*
 * Maps a CustomMsg carrying gift_info into a GiftChatRoomMsg. The sender and target become chat
 * members, and a ChatMsgGift is built with defaults for missing fields. A null input still
 * produces a message whose fields are null or defaults. It also fills in the input's member from
 * the gift sender when that member is absent.
 */
package app.chat.medal

import com.obrovan.core.liveroom.repo.bean.GiftChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.bean.MsgMember
import com.obrovan.core.liveroom.ui.chat.bean.gift.ChatMsgGift
import com.obrovan.core.liveroom.ui.chat.bean.toChatMsgMember
import livebase.LiveBaseLog

object GiftMsgConverter {

    fun convert(msg: CustomMsg?): GiftChatRoomMsg {
        return buildGiftChatRoomMsg(msg)
    }

    fun buildGiftChatRoomMsg(customMsg: CustomMsg?): GiftChatRoomMsg {
        val giftChatRoomMsg = GiftChatRoomMsg()
        val gift_info = customMsg?.gift_info

        giftChatRoomMsg.msg_icon = customMsg?.msg_icon ?: 0
        giftChatRoomMsg.msg_template = customMsg?.msg_template

        // target / member: GiftRecordMember -> ChatMsgMember
        giftChatRoomMsg.target = gift_info?.target?.toChatMsgMember()
        giftChatRoomMsg.member = gift_info?.member?.toChatMsgMember()

        // gift: 构建 ChatMsgGift
        giftChatRoomMsg.gift = ChatMsgGift(
            id = gift_info?.id?.toIntOrNull(),
            name = gift_info?.name,
            icon_url = gift_info?.icon ?: "",
            count = gift_info?.count ?: 1,
            // 其余字段使用默认值
        )

        LiveBaseLog.getLogger().i("ChatMsgGiftUtil", "gift_msg -> getGiftChatRoomMsg :: content = ${customMsg?.content}")

        giftChatRoomMsg.content = customMsg?.content
        giftChatRoomMsg.bgColor = customMsg?.bg_color

        // Changes the caller's CustomMsg. An existing member is left untouched, and with a null
        // customMsg the safe call skips the assignment.
        if (customMsg?.member == null) {
            customMsg?.member = MsgMember().also {
                it.id = gift_info?.member?.id
                it.avatar_url = gift_info?.member?.avatar_url
                it.sex = gift_info?.member?.sex ?: 0
                it.nickname = gift_info?.member?.nickname
                it.age = gift_info?.member?.age ?: 0
            }
        }
        return giftChatRoomMsg
    }
}
