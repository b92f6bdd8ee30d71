package notification

import com.pelvinix.ixradex.push.bean.PushBeanMessage
import router.Router

/**
 * A tapped message push: opens the conversation it came from.
 */
object PushMessageSender {
    fun sendPush(message: PushBeanMessage) {
        Router.build("/message/message_detail")
            .put("key_conversation_id", message.chatId)
            .navigate()
    }
}
