/*
 * Styles the system bars on Oreo and Pie: it draws content edge to edge, passes both bar colors
 * through unchanged and picks dark or light bar icons from isLight.
 */
package ui.statusbar

import android.content.res.Resources
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 适用于 Android 8.0 (Oreo) 到 9.0 (Pie) 的 [StatusBarStyler]。
 */
class OreoStatusBarStyler : StatusBarStyler {

    /**
     * Suppresses warnings for the Window color setters, which newer platform levels deprecate.
     */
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
        window.navigationBarColor = navigationBarColor

        // 按 isLight 设置系统栏外观
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = isLight
        controller.isAppearanceLightNavigationBars = isLight
    }
}
