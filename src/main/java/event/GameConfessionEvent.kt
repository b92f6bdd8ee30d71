package event

/** A game in a chat asks to open the confession page (url) for that conversation. */
data class GameConfessionEvent(val conversationId: String, val targetId: String, val url: String)
