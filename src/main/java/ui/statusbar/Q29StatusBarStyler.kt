/*
 * Styles the system bars on Android Q and later with the same steps as the Oreo styler: edge to
 * edge, both caller colors, and icon tone from isLight.
 */
package ui.statusbar

import android.content.res.Resources
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 适用于 Android Q (API 29) 及更高版本的 [StatusBarStyler]。
 */
class Q29StatusBarStyler : StatusBarStyler {

    @Suppress("DEPRECATION")
    override fun apply(
        window: Window,
        resources: Resources,
        isLight: Boolean,
        statusBarColor: Int,
        navigationBarColor: Int
    ) {
        // 使用标准 API 设置内容为沉浸式。
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarColor
        // The system may still draw a contrast scrim over a transparent navigation bar, since
        // contrast enforcement is left as it is.
        window.navigationBarColor = navigationBarColor

        // 按 isLight 设置系统栏外观
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = isLight
        controller.isAppearanceLightNavigationBars = isLight
    }
}
