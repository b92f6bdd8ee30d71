/*
 * Applies system bar settings to an Android window. The insets controller sets the icon appearance
 * first; then the bar color is written, and it is transformed only when light content was asked
 * for but the controller does not report light icons. With a null window nothing changes.
 */
package ui.systembar

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

internal class WindowSystemBarController(
    private val view: View,
    private val window: Window?
) : SystemBarController {
    /**
     * Null when the window is null, which makes every appearance setter a no-op.
     */
    private val insetsController = window
        ?.let { WindowCompat.getInsetsController(it, view) }

    override fun setStatusBarColor(
        color: Color,
        lightContent: Boolean,
        transformColorForLightContent: Color.() -> Color
    ) {
        setLightStatusBars(lightContent)
        if (window != null) {
            // Transform only when the controller could not switch the icons itself
            val isLightStatusBar = lightContent && insetsController?.isAppearanceLightStatusBars != true
            // Example: lightContent is true and the controller reads back true after being set, so
            // the color is used unchanged; if it reads back false, the transform runs.
            val targetColor = if (isLightStatusBar) transformColorForLightContent(color) else color
            window.statusBarColor = targetColor.toArgb()
        }
    }

    override fun setNavigationBarColor(
        color: Color,
        lightContent: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: Color.() -> Color
    ) {
        setLightNavigationBars(lightContent)
        setNavigationBarContrastEnforced(navigationBarContrastEnforced)
        if (window != null) {
            val isLightNavigationBar = lightContent && insetsController?.isAppearanceLightNavigationBars != true
            val targetColor = if (isLightNavigationBar) transformColorForLightContent(color) else color
            window.navigationBarColor = targetColor.toArgb()
        }
    }

    private fun setNavigationBarContrastEnforced(enforced: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 29) {
            window?.isNavigationBarContrastEnforced = enforced
        }
    }

    private fun setLightNavigationBars(isDark: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = isDark
    }

    private fun setLightStatusBars(isDark: Boolean) {
        insetsController?.isAppearanceLightStatusBars = isDark
    }
}
