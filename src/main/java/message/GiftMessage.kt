package message

/** A gift sent in a room, as it arrives over the IM connection: a ChatMessage whose payload is the gift's JSON. */
class GiftMessage(
    msgId: String?,
    time: Long,
    content: String?,
    sessionId: String?,
    fromAccount: String?
) : ChatMessage(msgId, time, content, sessionId, fromAccount)
