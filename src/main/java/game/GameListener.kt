package game

/** What the room's game page reports to the room: a page to show (its url and size), and the game's end. */
interface GameListener {
    fun onGameBubble(bubbleUrl: String?, gameId: String?, gameRoomId: String?, width: String?, height: String?)

    fun finishGame(extra: String?)
}
