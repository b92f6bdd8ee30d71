package base

import com.pelvinix.ixradex.R

/** The look of an empty list: the icon its EmptyView shows. */
enum class EmptyState(val icon: Int) {
    DEFAULT(R.drawable.empty_icon)
}
