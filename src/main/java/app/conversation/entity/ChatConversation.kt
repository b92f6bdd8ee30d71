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
) {
    val msgPreview: String? get() = preview

    /** The names the message sync gives the fields; first_level true is level 1. */
    constructor(
        chatId: String, userId: String?, rank: Int, first_level: Boolean, conversation_type: String?, unreadCount: Int,
        msgPreview: String?, target_read_at: String?, member_read_at: String?, create_timestamp: String?, tags: String?,
        validRounds: Int, encryptionType: String?, lastTime: String?, parent_conversation_type: String?, groupType: Int
    ) : this(
        chatId, userId, rank, if (first_level) 1 else 0, conversation_type, unreadCount, msgPreview, target_read_at,
        member_read_at, create_timestamp, tags, validRounds, encryptionType, lastTime, parent_conversation_type, groupType
    )
}
