package app.live.recommend

import com.pelvinix.ixradex.R

/** The strings of the live tab and its recommended rooms. */
object AppStrings {
    @JvmField val liveTabTitle = R.string.live_tab_title
    @JvmField val placeholderTitle = R.string.live_tab_empty
    @JvmField val matchmakingRoomText = R.string.live_tab_matchmaking
    @JvmField val backtrackStatusA = R.string.live_tab_backtrack_a
    @JvmField val backtrackStatusB = R.string.live_tab_backtrack_b
}
