/*
 * Holds a conversation's identity, partner profile and tags, plus flags derived from its type.
 */
package app.message.bean

data class ConversationInfoBean(
    val conversationId: String,
    val conversationType: String,
    val rank: Int,
    val targetId: String,
    val nickname: String,
    val age: Int,
    val sex: Int,
    val avatarUrl: String,
    val validRound: Int,
    val tags: List<String>,
    val firstLevel: Boolean
) {
    /**
     * Both flags use exact, case-sensitive string matches, so at most one is true.
     */
    val isSystemConversation get() = conversationType == "ctsystem"
    val isVipCustomerServiceConversation get() = conversationType == "ctvipcustomerservice"
}
