package ui.statusbar

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 一个用于应用沉浸式布局和样式化状态栏/导航栏图标的函数，它会根据系统版本选择实现。
 *
 * 语义：
 * - [isLight] = true：**浅色模式**。状态栏将具有**浅色**背景上的**深色**图标。
 * - [isLight] = false：**深色模式**。状态栏将具有**深色**背景上的**浅色**图标。
 *
 * 此实现会自动选择一个 [StatusBarStyler] 子类：
 *
 * * **Android Q (29+)**: [Q29StatusBarStyler]
 * * **Android Oreo (26+)**: [OreoStatusBarStyler]
 * * **传统 (<26)**: [LegacyStatusBarStyler]
 *
 * @param isLight 样式配置。
 *   - `true`：浅色状态栏模式（深色图标）。
 *   - `false`：深色状态栏模式（浅色图标）。
 */

fun ComponentActivity.applyStatusBar(isLight:Boolean=true, statusBarColor :Int=0, navigationBarColor :Int=0){
    // The Q check must come first: 29 and above would otherwise also match the else branch. Oreo
    // gets 26 to 28.
    val target=when{
        Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q-> Q29StatusBarStyler()
        Build.VERSION.SDK_INT<Build.VERSION_CODES.O-> LegacyStatusBarStyler()
        else-> OreoStatusBarStyler()
    }
    // Default colors of 0 are fully transparent.
    target.apply(
        window = window,
        resources=window.decorView.resources,
        isLight = isLight,
        statusBarColor= statusBarColor,
        navigationBarColor= navigationBarColor
    )

}

/**
 * This only touches the insets controller; colors and the decor-fits setting stay as they were.
 */
fun ComponentActivity.setLightStatusBar(isLight:Boolean){
    window.decorView.let {
        WindowInsetsControllerCompat(window,it).isAppearanceLightStatusBars = isLight
    }
}

/** The same two calls for the callers that name them on StatusBarUtils. */
object StatusBarUtils {
    @JvmStatic
    @JvmOverloads
    fun applyStatusBar(activity: ComponentActivity, isLight: Boolean = true, statusBarColor: Int = 0, navigationBarColor: Int = 0) =
        activity.applyStatusBar(isLight, statusBarColor, navigationBarColor)

    @JvmStatic
    fun setLightStatusBar(activity: ComponentActivity, isLight: Boolean) = activity.setLightStatusBar(isLight)
}
