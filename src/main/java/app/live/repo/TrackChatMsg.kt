/*
 * Fills a tracking map for a text chat message. tag and im_type are fixed, and the message id,
 * content and room id are added to them.
 */
package app.live.repo

import message.ChatMessage

/**
 * 填充文本消息的埋点参数
 */
class TrackChatMsg(private val msg: ChatMessage, private val chatMsgRepoImpl: ChatMsgRepoImpl) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(map: HashMap<String, Any?>) {
        // A null msgId is stored as an empty string.
        map["msg_id"] = msg.msgId?:""
        map["tag"] = "ChatMsgRepoImpl"
        map["im_type"] = "ImTextMessage"
        map["content"] = "${msg.content}"
        // A null model or roomId is written as the text "null".
        map["room_id"] = "${chatMsgRepoImpl.getChatMsgModel()?.roomId}"
    }
}
