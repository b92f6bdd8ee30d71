package app.message.model

/**
 * One row of the notification reply list: who acted (nickname, avatar, member id, whether it is a
 * member that can be opened), what they wrote and when, the moment or comment it is about
 * ([target]) and its preview ([user]: image and name), the chat it belongs to, and how the row
 * shows (badge, name line, reply button).
 */
data class ReplyItem(
    val targetId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val content: String? = null,
    val time: String? = null,
    val conversationId: String? = null,
    val user: User? = null,
    val target: Target? = null,
    val isMember: Boolean = false,
    val hasBadge: Boolean = false,
    val isReplyable: Boolean = false,
    val isNameVisible: Boolean = false
) {
    /** The preview of what was acted on: its image and its name line. */
    data class User(val imageUrl: String? = null, val name: String? = null)

    /** The moment, and the comment in it, that the row opens. */
    data class Target(val momentId: String? = null, val commentId: String? = null)
}
