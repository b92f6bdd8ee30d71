package com.obrovan.core.liveroom.ui.chat.bean.msg

import androidx.annotation.Keep

/** How the chat list shows a message; a folding message replaces the folding one before it. */
@Keep
class ChatMsgTemplate {
    var realFold: Boolean = false
}
