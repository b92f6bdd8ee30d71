/*
 * Raffle progress data from the data layer; isSwitchOn is true only when switch equals exactly 1.
 */
package game.raffle.model

data class GameRaffleInfoData(
    val currentCount: Int = 0,
    val pointList: List<GameRafflePoint>? = null,
    val nextInterval: Int = 3,
    val switch: Int = 0
) {
    val isSwitchOn get() = switch == 1
}
