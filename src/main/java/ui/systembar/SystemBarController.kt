/*
 * Sets system bar colors, where light content defaults from the color's luminance and a transform
 * may change the color when light content is requested.
 */
package ui.systembar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Controls the colors and icon appearance of the system bars on Android.
 */
interface SystemBarController {
    /**
     * Example: Color.White has luminance 1, so lightContent defaults to true; black gives 0 and
     * false.
     */
    fun setStatusBarColor(
        color: Color,
        lightContent: Boolean = color.luminance() > 0.5f,
        transformColorForLightContent: Color.() -> Color = ColorTransforms.identity()
    )

    fun setNavigationBarColor(
        color: Color,
        lightContent: Boolean = color.luminance() > 0.5f,
        navigationBarContrastEnforced: Boolean = true,
        transformColorForLightContent: Color.() -> Color = ColorTransforms.identity()
    )
}
