/*
 * A progress value and its maximum, each 0 when not given.
 */
package game.raffle.model

data class GameRaffleProgressUi(
    val progress: Int = 0,
    val maxProgress: Int = 0
)
