package app.ui.dimens

import density.dp

object Dimens {

    /**
     * Each name gives the amount passed to dp.
     */
    val size100 = 100.dp
    val size178 = 178.dp
    val size180 = 180.dp
    val size135 = 135.dp

    /** The penguin game's level badge (BadgeConfig). */
    val BADGE_SIZE = 48.dp
}
