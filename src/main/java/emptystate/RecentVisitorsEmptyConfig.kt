package emptystate

import com.pelvinix.ixradex.R

/** What the recent visitors list shows while nobody has visited: the empty icon and its line. */
object RecentVisitorsEmptyConfig {
    val icon: Int = R.drawable.empty_icon
    val text: Int = R.string.recent_visitors_empty
}
