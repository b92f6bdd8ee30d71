package com.obrovan.core.liveroom.ui.chat.bean

import com.obrovan.core.common.bean.ExtBean

/**
 * The room the chat list shows: ids and mode as text, the presenter, and the notices (text and
 * icon) shown on top; notice is filled from the rank list when it comes empty.
 */
data class ChatMsgModel(
    var notice: List<Pair<String, Int>>? = null,
    val roomId: String? = null,
    val liveId: String? = null,
    val mode: String? = null,
    val isNewLiveRoom: Boolean = false,
    val presenterId: String? = null,
    val manager: Boolean = false,
    val isFloatReenterRoom: Boolean = false,
    val extBean: ExtBean? = null
) {
    fun isManager(): Boolean = manager
}
