/*
 * Scales tab labels, and can make them bold, while a ViewPager2 scrolls. On each scroll callback
 * every tab gets a weight, which is its index minus the page position minus the offset. The weight
 * is 0 for the settled selected tab and grows with distance. scaleTab turns the weight into a text
 * scale relative to selectedScale, and picks bold or plain text when no typeface is set. The
 * update methods change the stored values, and these are used from the next scroll callback on.
 */
package tab

import android.graphics.Typeface
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.obrovan.core.uikit.view.viewpager2.tablayout.origin.TabLayout
import kotlin.math.abs

class TabScaleListener(
    private val tabLayout: TabLayout,
    private var selectedScale: Float,
    private var normalScale: Float,
    private var typeface: Typeface?
) :
    ViewPager2.OnPageChangeCallback() {
    private val tag = TabScaleListener::class.java.simpleName
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // position: left of currentItem, positionOffset - [0, 1]
        // slide left
        //       1    0     -1     ...   position
        // ----|----|-----|-----|--
        //                 ^
        // 正数向右滑动，负数向左滑动
        val offsetWeight= -positionOffset
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            // Example: position 1 with offset 0.5 gives tab 1 a weight of -0.5 and tab 2 a weight
            // of 0.5, so both are halfway between the selected and normal sizes.
            val curWeight = i.toFloat() - position
            val tab = tabLayout.getTabAt(i)
            scaleTab(tab, curWeight + offsetWeight)
        }
    }

    fun updateSelectedScale(scale: Float) {
        selectedScale = scale
    }

    fun updateNormalScale(scale: Float) {
        normalScale = scale
    }

    fun updateTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    private fun scaleTab(tab: TabLayout.Tab?, scale: Float) {
        val tv = tab?.view?.findViewById<TextView>(android.R.id.text1) ?: return
        if (scale >= -1 && scale <= 1) {
            // 缩放
            val scaleRatio =
                (normalScale + abs((selectedScale - normalScale) * (1 - abs(scale)))) / selectedScale
            tv.scaleX = scaleRatio
            tv.scaleY = scaleRatio
        } else {
            val scaleRatio = normalScale / selectedScale
            tv.scaleX = scaleRatio
            tv.scaleY = scaleRatio
        }

        // 加粗处理
        if (typeface == null) {
            // With a threshold of 0.7, a tab is bold only while it is mostly centred, for example
            // at a weight of -0.5 but not at 0.8.
            if (abs(scale) < 0.7f) {
                tv.paint.typeface = Typeface.DEFAULT_BOLD
            } else {
                tv.paint.typeface = Typeface.DEFAULT
            }
            tv.invalidate()
        }
    }
}
