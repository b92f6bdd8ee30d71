/*
 * Converts a repository Gift to a ChatMsgGift by passing its nine fields positionally, so their
 * order must match the constructor's.
 */
@file:JvmName("ChatMsgGiftKt")

package com.obrovan.core.liveroom.ui.chat.bean.gift

import com.obrovan.core.liveroom.repo.bean.Gift

fun Gift.toChatMsgGift(): ChatMsgGift {
    return ChatMsgGift(
        id,
        name,
        price,
        icon_url,
        count,
        is_persist,
        gift_type,
        tag,
        tag_icon
    )
}
