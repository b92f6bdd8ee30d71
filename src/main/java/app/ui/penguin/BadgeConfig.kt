package app.ui.penguin

import app.ui.dimens.Dimens
import res.DrawableRes

object BadgeConfig
{
    val BADGE_SIZE = Dimens.BADGE_SIZE

    /**
     * 按位置返回对应的 Badge 图片资源
     */
    fun getBadgeResId(position: Int): Int
    {
        // Levels that share an image are grouped into ranges, e.g. positions 1 to 8 all show
        // badge_level_1. Negative positions and anything above 100 fall to badge_level_100.
        return when (position)
        {
            0 -> DrawableRes.badge_level_0
            in 1..8 -> DrawableRes.badge_level_1
            9 -> DrawableRes.badge_level_9
            10 -> DrawableRes.badge_level_10
            in 11..18 -> DrawableRes.badge_level_11
            19 -> DrawableRes.badge_level_19
            20 -> DrawableRes.badge_level_20
            in 21..38 -> DrawableRes.badge_level_21
            39 -> DrawableRes.badge_level_39
            40 -> DrawableRes.badge_level_40
            in 41..99 -> DrawableRes.badge_level_41
            100 -> DrawableRes.badge_level_100
            else -> DrawableRes.badge_level_100
        }
    }

    val MAX_LEVEL = 100

    /**
     * 根据等级返回对应的倍数
     */
    fun getTierScale(level: Int): Int
    {
        // Branches are tried in order, so 100 and below, including zero and negatives, give 1. For
        // example, level 3000 gives 8, and anything above 9000 gives 20.
        return when
        {
            level <= 100 -> 1
            level in 101..500 -> 2
            level in 501..2000 -> 5
            level in 2001..5000 -> 8
            level in 5001..8000 -> 12
            level in 8001..9000 -> 18
            else -> 20
        }
    }

    /**
     * The penguin flight's tuning, which no file states: the meters that scroll the background by
     * a whole screen width (recyclerViewToTalScroll), the share of the scroll done in flight, the
     * share of the run time spent flying (the fragment's example: 0.6) and the flight's peak as a
     * share of the game panel's height.
     */
    const val MAX_SCROLL = 100
    const val START_FLY_POSITION = 0.6f
    const val FLY_TIME_RATIO = 0.6f
    const val HEIGHT_OFFSET = 0.3f

    /** The game runs across the device's screen. */
    val DEFAULT_SCREEN_WIDTH: Int
        get() = android.content.res.Resources.getSystem().displayMetrics.widthPixels

    val SCALE_MID = 0.8f
    val SCALE_LOW = 0.8f
    val SCALE_HIGH = 0.9f


}
