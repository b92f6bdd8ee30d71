/*
 * Display form of a raffle point, with money text and an Int bg that defaults to 0.
 */
package game.raffle.model

data class GameRafflePointUi(
    val memberId: String? = null,
    val avatarUrl: String? = null,
    val iconUrl: String? = null,
    val moneyStr: String? = null,
    val bg: Int = 0
)
