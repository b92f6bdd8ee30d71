package app.visibility

/** The home list's scroll state (RecyclerView.SCROLL_STATE_*), posted for the footprint float. */
class ScrollStateEvent(
    val scrollState: Int,
)
