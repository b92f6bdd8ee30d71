/*
 * Pairs nullable conversation and target ids with a nullable default type string.
 */
package app.chat.event

data class MessageQuadeLioEvent(
	val conversationId: String?,
	val targetId: String?,
	val defaultType: String?
)
