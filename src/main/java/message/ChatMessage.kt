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

    /** Whether it came over the global listener rather than a room's. */
    var isGlobal: Boolean = false

    fun content(): String? = content

    /** The payload's msgType, or null when the payload is no JSON object. */
    fun type(): String? = JsonParser.toJsonObject(content)?.optString("msgType")
}
