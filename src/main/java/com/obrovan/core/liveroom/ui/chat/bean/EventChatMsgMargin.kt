package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep

/**
 * Describe: 聊天消息列表偏移处理事件
 */
@Keep
data class EventChatMsgMargin(

    val bottomMargin: Int

)
