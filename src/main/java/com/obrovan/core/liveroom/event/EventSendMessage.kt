/*
 * Holds the message text to send, which is empty until a caller assigns it.
 */
package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 要发送的消息内容
 */
@Keep
class EventSendMessage {
    var message = ""
}
