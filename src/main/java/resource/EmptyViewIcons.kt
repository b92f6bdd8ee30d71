package resource

import com.pelvinix.ixradex.R

/** The icons an empty list's EmptyView shows. */
object EmptyViewIcons {
    val EMPTY = R.drawable.empty_icon
}
