package app.ui3

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * @Description 缩放效果
 **/
class ZoomPageTransformer : ViewPager2.PageTransformer {

    private val minScale: Float = 1.0f
    private val maxScale: Float = 1.3f
    private val minAlpha: Float = 0.7f // 边缘页面透明度

    override fun transformPage(page: View, position: Float) {
        // 核心缩放逻辑：仅对当前页和相邻页做缩放
        when {
            // 屏幕外页面（position < -1 或 > 1）：重置为最小缩放和透明度
            position < -1 || position > 1 -> {
                // Pages beyond ±1 get the same 1.0 scale and 0.7 alpha the formula gives at ±1, so
                // no jump occurs when a page leaves range.
                page.scaleX = minScale
                page.scaleY = minScale
                page.alpha = minAlpha
            }

            // 当前页及相邻页（-1 ≤ position ≤ 1）：根据 position 动态缩放
            position <= 1 -> {
                // 缩放比例公式：当前页居中时 position=0 → 缩放 1.3f；边缘时 position=±1 → 缩放 1.0f
                val scaleFactor = minScale + (maxScale - minScale) * (1 - abs(position))
                // Example: position 0.5 gives scale 1.15 and alpha 0.85.
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor

                // 透明度公式：居中时 alpha=1.0f；边缘时 alpha=0.7f
                page.alpha = minAlpha + (1 - minAlpha) * (1 - abs(position))
            }
        }
    }
}
