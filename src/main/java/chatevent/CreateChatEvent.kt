package chatevent

/** A conversation with targetId was created, e.g. by saying hello; lists show it from now on. */
data class CreateChatEvent(val conversationId: String, val targetId: String) {
    val memberId: String get() = targetId
}
