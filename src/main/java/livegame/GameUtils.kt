package livegame

/** The room games' rules. */
object GameUtils {
    /** A game start can be taken only when it names its game's code tag. */
    fun canStartGame(gameCodeId: String?): Boolean = !gameCodeId.isNullOrBlank()
}
