package app.message.state

/** The chat's confession entry: not known yet, none to show, or its icon and page. */
sealed class ConfessionState {
    object Initial : ConfessionState()
    object EmptyState : ConfessionState()
    data class LiveTreasureBoxList(val icon: String, val h5Url: String) : ConfessionState()
}
