package utils

import android.content.res.Resources

/** The system status bar height in pixels, 0 where the system declares none. */
fun getStatusBarHeight(): Int {
    val resources = Resources.getSystem()
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
