/*
 * Returns the window size in pixels, which ScreenShotObserver uses to judge whether an image
 * matches the screen. API 30+ reads the current window bounds from WindowMetrics, and older
 * versions read DisplayMetrics of the default display. The size follows the current orientation,
 * so callers compare images in both orientations.
 */
package screenshot

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

object WindowSizeHelper {
    fun getScreenSize(context: Context): Point {
        val screenSize = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            // Android 11+ 使用 WindowMetrics
            val metrics = windowManager.currentWindowMetrics
            screenSize.x = metrics.bounds.width()
            screenSize.y = metrics.bounds.height()
        } else {
            @Suppress("DEPRECATION")
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenSize.x = displayMetrics.widthPixels
            screenSize.y = displayMetrics.heightPixels
        }
        return screenSize
    }
}
