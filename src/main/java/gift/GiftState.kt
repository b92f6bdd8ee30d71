package gift

/** Whether the room's game entrance can open: not loaded yet, games to show, none, or a failed load. */
sealed class GiftState {
    object Idle : GiftState()
    object Available : GiftState()
    object Unavailable : GiftState()
    data class Error(val message: String) : GiftState()
}
