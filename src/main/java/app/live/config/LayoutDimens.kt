/*
 * Derives layout sizes as fixed fractions of BaseDimens.UNIT; only largeRatio is public, and
 * mediumRatio uses the same factor.
 */
package app.live.config

import dimens.BaseDimens

object LayoutDimens {
    private val unit: Int = BaseDimens.UNIT

    private val halfUnit: Float = unit * 0.5f

    private val topRatio = unit * 0.316667f

    private val smallRatio = unit * 0.133333f

    private val mediumRatio = unit * 0.416667f


    val largeRatio = unit * 0.416667f
}
