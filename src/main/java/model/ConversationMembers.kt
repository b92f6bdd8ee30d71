package model

import app.conversation.model.ConversationInfo

/**
 * A conversation to share to or pick from: its id, name, avatar, member count, the user's role in
 * it, and the medal markers shown beside it.
 */
data class ConversationMembers(
    val id: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val memberCount: Int = 0,
    val role: Int = 0,
    val markers: List<MemberMarker>? = null,
    val memberId: String? = null
) {
    /** A stored conversation: its chat id, and the other member's name, avatar and id. */
    constructor(info: ConversationInfo) : this(info.conversation.chatId, info.member?.nickName, info.member?.avatarUrl, memberId = info.member?.memberId)
}
