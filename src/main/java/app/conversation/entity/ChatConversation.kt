package app.conversation.entity

/**
 * A row of the conversation table. rank above 0 pins the conversation; firstLevel 0 hides it
 * from the conversation list.
 */
data class ChatConversation(
    var chatId: String = "",
    var targetId: String? = null,
    var rank: Int = 0,
    var firstLevel: Int = 1,
    var type: String? = null,
    var unreadCount: Int = 0,
    var preview: String? = null,
    var targetReadAt: String? = null,
    var memberReadAt: String? = null,
    var createTimestamp: String? = null,
    var tags: String? = null,
    var validRounds: Int = 0,
    var encryptionType: String? = null,
    var lastTime: String? = null,
    var parentConversationType: String? = null,
    var groupType: Int = 0,
    var memberVisiteAt: String? = null
)
