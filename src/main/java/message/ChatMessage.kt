package message

import json.JsonParser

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

    val messageId: String? get() = msgId

    /** The account the message came from (a room's control message: the member it is about). */
    val clientConversationId: String? get() = fromAccount

    /** Whether it came over the global listener rather than a room's. */
    var isGlobal: Boolean = false

    /** Sent to this member alone (over the global listener), not to the whole room. */
    val isPrivate: Boolean get() = isGlobal

    fun content(): String? = content

    /** The payload's msgType, or null when the payload is no JSON object. */
    fun type(): String? = JsonParser.toJsonObject(content)?.optString("msgType")
}
