/*
 * Holds four values computed once through DensityUtils.dp on first access.
 */
package app.constants

import util.DensityUtils

object AppConstants {
    val defaultLimit = DensityUtils.dp(100)
    val maxCount = DensityUtils.dp(178)
    val timeout = DensityUtils.dp(180)
    val retryCount = DensityUtils.dp(135)
}
