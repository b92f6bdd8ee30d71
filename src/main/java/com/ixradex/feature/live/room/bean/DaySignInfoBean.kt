/*
 * Pairs sign-in info with a GoldLoveWeekly entry; either may be null.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
class DaySignInfoBean {
    val day_sign_list: LiveSignInfo? = null
    val gold_love_weekly: GoldLoveWeekly? = null
}
