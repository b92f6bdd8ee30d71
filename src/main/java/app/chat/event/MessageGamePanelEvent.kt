/*
 * Carries nullable conversation and target ids for a game panel message event.
 */
package app.chat.event

data class MessageGamePanelEvent(
	val conversationId: String?,
	val targetId: String?
)
