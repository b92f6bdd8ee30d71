/*
 * Holds one reward's icon and description shown for a penguin game.
 */
package app.message.penguin

data class MessagePenguinGameReward(var icon: String?, var desc: String?)
