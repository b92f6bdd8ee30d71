package util

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Converts dp values to pixels with the display density of the device, and reads the screen size.
 * The several names (dp, dpToPx, intDpToPx, dp2px, dip2px, dpOf, toPx, toDp) are the same conversion.
 */
object DensityUtils {

    private val metrics get() = Resources.getSystem().displayMetrics

    val screenWidth: Int get() = metrics.widthPixels

    val screenHeight: Int get() = metrics.heightPixels

    @JvmStatic
    fun dpToPx(dp: Number): Int = (dp.toFloat() * metrics.density).roundToInt()

    @JvmStatic
    fun dp(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun dip2px(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun dpOf(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun toPx(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun toDp(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun intDpToPx(dp: Number): Int = dpToPx(dp)
}
