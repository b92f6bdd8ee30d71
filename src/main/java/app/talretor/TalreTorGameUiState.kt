package app.talretor

/**
 * Ready, Result, Win and Lose all take the TalreTorGameData interface, so receivers must
 * check the concrete type.
 */
sealed class TalreTorGameUiState {
    object IdleState:TalreTorGameUiState()
    class ReadyState(val data: TalreTorGameData):TalreTorGameUiState()
    class ResultState(val data: TalreTorGameData):TalreTorGameUiState()
    class WinState(val data: TalreTorGameData):TalreTorGameUiState()
    class LoseState(val data: TalreTorGameData):TalreTorGameUiState()
    class ErrorState(val message:String):TalreTorGameUiState()
}
