/*
 * Result of loading raffle info: either an error message or the loaded GameRaffleInfoData.
 */
package game.raffle.model

sealed class GameRaffleState {

    class ErrorState(val message: String) : GameRaffleState()

    class DataState(val data: GameRaffleInfoData) : GameRaffleState()
}
