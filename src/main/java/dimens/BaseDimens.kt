package dimens

import util.DensityUtils

/** The unit that the live layouts' ratios are taken of: the screen's width in pixels. */
object BaseDimens {
    val UNIT: Int get() = DensityUtils.screenWidth
}
