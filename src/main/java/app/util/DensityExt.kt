package app.util

import android.content.res.Resources

/** The px value in dp of the screen's density. */
fun Int.toDp(): Float = this / Resources.getSystem().displayMetrics.density

/** The height of the system navigation bar in px, 0 when there is none. */
fun getNavigationBarHeight(): Int {
    val resources = Resources.getSystem()
    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
