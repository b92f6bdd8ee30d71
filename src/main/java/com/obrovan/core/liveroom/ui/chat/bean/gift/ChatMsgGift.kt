/*
 * Gift data for a chat message. Only count and tag_icon are mutable, and an unset price or count
 * defaults to 1.
 */
package com.obrovan.core.liveroom.ui.chat.bean.gift

import androidx.annotation.Keep

@Keep
data class ChatMsgGift(
    val id: Int? = null,
    val name: String? = null,
    val price: Int = 1,
    val icon_url: String? = null,
    var count: Int = 1,
    val is_persist: Boolean = false,
    val gift_type: Int = 0,
    val tag: String? =null,
    var tag_icon: String? = null
)
