package chat

import app.model.ChatSessionType
import message.ChatMessage

/** An IM message with its kind (text, image or the app's custom JSON) and where it was sent. */
class RoomChatMessage(
    msgId: String?, time: Long, val type: Type, val sessionType: ChatSessionType, content: String?, sessionId: String?, fromAccount: String?
) : ChatMessage(msgId, time, content, sessionId, fromAccount) {
    enum class Type { TEXT, IMAGE, CUSTOM }

    companion object {
        fun text(uuid: String?, time: Long, sessionType: ChatSessionType, text: String?, sessionId: String?, from: String?) =
            RoomChatMessage(uuid, time, Type.TEXT, sessionType, text, sessionId, from)

        /** The content is the image's url. */
        fun image(uuid: String?, time: Long, sessionType: ChatSessionType, url: String?, sessionId: String?, from: String?) =
            RoomChatMessage(uuid, time, Type.IMAGE, sessionType, url, sessionId, from)

        fun custom(uuid: String?, time: Long, sessionType: ChatSessionType, json: String?, sessionId: String?, from: String?) =
            RoomChatMessage(uuid, time, Type.CUSTOM, sessionType, json, sessionId, from)
    }
}
