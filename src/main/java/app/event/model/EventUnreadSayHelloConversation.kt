package app.event.model

/**
 * 未读招呼相关事件
 */
data class EventUnreadSayHelloConversation(
    val conversationId: String? = null,//需处理的会话
    val targetId: String? = null,//需处理用户id
)
