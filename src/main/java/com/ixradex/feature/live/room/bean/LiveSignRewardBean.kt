/*
 * One sign-in reward: an item count and an optional icon.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
class LiveSignRewardBean {
    val count = 0
    val icon: String? = null
}
