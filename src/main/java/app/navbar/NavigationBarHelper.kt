package app.navbar

import android.app.Activity
import android.view.View

/**
 * Light navigation bar, for versions where the bar's contrast cannot be switched off.
 */
object NavigationBarHelper {
    @Suppress("DEPRECATION")
    fun applyLightNavBar(activity: Activity) {
        val decor = activity.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }
}
