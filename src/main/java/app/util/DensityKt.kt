/*
 * Gives the screen width and height in px from DensityUtils, and the status bar height from the
 * system's dimen resource.
 */
package app.util

import android.content.res.Resources
import util.DensityUtils

/** Screen and status bar sizes in px. */
object DensityKt {

    val screenWidth: Int get() = DensityUtils.screenWidth

    fun getScreenHeight(): Int = DensityUtils.screenHeight

    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the system has no such dimen, so 0 px is returned.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
