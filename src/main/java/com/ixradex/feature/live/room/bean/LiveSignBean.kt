/*
 * One sign-in day with its rewards, status code and total price.
 */
package com.ixradex.feature.live.room.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class LiveSignBean {
    val day = 0
    val rewards: List<LiveSignRewardBean>? = null
    val status = 0 // 3-已签到
    @AlternateName("total_price")
    val totalPrice = 0
}
