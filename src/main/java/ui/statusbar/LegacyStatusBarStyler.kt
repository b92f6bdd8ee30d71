/*
 * Styles the system bars on pre-Oreo devices: it draws content edge to edge, applies the caller's
 * status bar color and forces a fixed dark navigation bar.
 */
package ui.statusbar

import android.content.res.Resources
import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 适用于 Android 8.0 (Oreo) 以下版本的 [StatusBarStyler]。
 *
 * 导航栏颜色固定为半透明深灰色，忽略传入的 navigationBarColor。
 */
class LegacyStatusBarStyler : StatusBarStyler {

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
        // Alpha 0x80 is 128 of 255, so the dark gray is about half opaque.
        window.navigationBarColor = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

        // 按 isLight 设置系统栏外观
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = isLight
        // Light navigation bar icons need API 26, so below that level this flag has no visible
        // effect.
        controller.isAppearanceLightNavigationBars = isLight
    }
}
