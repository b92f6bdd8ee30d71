/*
 * Result of starting a run: game id, limit, score and optional rewards.
 */
package app.message.penguin

class PenguinGameStart(
    val gameId: Int,
    val limit: Int,
    var score: Int,
    var rewards: List<MessagePenguinGameReward>?
)
