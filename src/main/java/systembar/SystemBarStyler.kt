package systembar

import android.annotation.TargetApi
import android.os.Build
import androidx.fragment.app.Fragment

interface SystemBarStyler {
    var state: ThemeState

    fun attach(fragment: Fragment, state: ThemeState)

    fun restoreState()

    /**
     * Set the status bar color.
     *
     * @param color The color of the background.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun setStatusColor(color: Int)

    /**
     * Set the navigation bar color.
     *
     * @param color The color of the background.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun setNavbarColor(color: Int)

    /**
     * Draw the activity layout under the status bar.
     */
    fun setTranslucentStatus(value: Boolean)

    /**
     * Make the status bar color lighter, and make status bar icons dark.
     */
    fun setLightStatus(value: Boolean)

    /**
     * Draw the activity layout under the navigation bar.
     */
    fun setTranslucentNavbar(value: Boolean)

    /**
     * Make the navigation bar color lighter, and make navigation bar icons and labels dark.
     */
    fun setLightNavbar(value: Boolean)

    fun setImmersive(value: Boolean)

    fun setLayoutNoLimit(value: Boolean)
}
