/*
 * Mutable set of system bar settings: status and navigation colors, their light and translucent
 * flags, immersive and layout flags, and raw systemUiVisibility bits.
 */
package systembar

import android.graphics.Color

data class ThemeState(
        var navigationBarColor: Int = Color.WHITE,
        var isTranslucentNavigation: Boolean = false,
        var isLightNavigation: Boolean = false,
        var statusBarColor: Int = Color.WHITE,
        var isTranslucentStatus: Boolean = false,
        var isLightStatus: Boolean = false,
        var enableImmersive: Boolean = false,
        var systemUiVisibility: Int = -0x1,
        var layoutNoLimit: Boolean = false
)
