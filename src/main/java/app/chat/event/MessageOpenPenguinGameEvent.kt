/*
 * Carries nullable conversation and target ids for opening the penguin game.
 */
package app.chat.event

data class MessageOpenPenguinGameEvent(val conversationId: String?, val targetId: String?)
