/*
 * One raffle point entry: a count, reward text, and optional member and image URLs.
 */
package game.raffle.model

data class GameRafflePoint(
    val count: Int = 0,
    val reward: String? = null,
    val memberId: String? = null,
    val avatarUrl: String? = null,
    val iconUrl: String? = null
)
