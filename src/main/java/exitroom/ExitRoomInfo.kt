package exitroom

/**
 * What leaving the room asks of the member: the dialog's title and content, whether the member may
 * finish (leave) the room's screen, and whether a game is running that ends first.
 */
data class ExitRoomInfo(
    val title: String? = null,
    val content: String? = null,
    val canFinish: Boolean = false,
    val isInGame: Boolean = false
) {
    /** The same members under the names the angel-7 room page reads. */
    val message: String? get() = title
    val subContent: String? get() = content
    val needFinish: Boolean get() = canFinish
    val isGameExit: Boolean get() = isInGame
}
