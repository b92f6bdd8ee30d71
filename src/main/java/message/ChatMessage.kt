package message

/**
 * A message that arrives over the IM connection (a room, a team or one person): its id, when it
 * was sent, who sent it where, and its payload, usually JSON with a msgType.
 */
open class ChatMessage(
    val msgId: String?,
    val time: Long,
    val content: String?,
    val sessionId: String?,
    val fromAccount: String?
) {
    /** The sender's extra fields, e.g. its avatar. */
    var remoteExtension: Map<String, Any>? = null

    val uuid: String? get() = msgId

    val payload: String? get() = content

    val chatContent: String? get() = content
}
