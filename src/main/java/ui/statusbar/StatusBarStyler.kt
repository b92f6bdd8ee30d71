package ui.statusbar

import android.content.res.Resources
import android.view.Window

/**
 * 定义状态栏样式的通用接口。
 */
fun interface StatusBarStyler {
    /**
     * 将样式应用到给定的窗口。
     *
     * @param window 应用样式的 [Window]。
     * @param resources 窗口上下文的 [Resources]。
     * @param isLight 如果图标应为深色（用于浅色背景），则为 True；否则为 False。
     * @param statusBarColor 状态栏的背景颜色。
     * @param navigationBarColor 导航栏的背景颜色。
     */
    fun apply(
        window: Window,
        resources: Resources,
        isLight: Boolean,
        statusBarColor: Int,
        navigationBarColor: Int
    )
}
