package live.game.result

/** The server's answer to starting a room game. */
sealed class OpenGameResult {
    object Success : OpenGameResult()
    data class Failure(val message: String) : OpenGameResult()
}
