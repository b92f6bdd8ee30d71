/*
 * Holds an optional target id and conversation id, and equality compares both.
 */
package app.message2

data class MessageOpenGameState(
    val targetId: String?,
    val conversationId: String?,
)
