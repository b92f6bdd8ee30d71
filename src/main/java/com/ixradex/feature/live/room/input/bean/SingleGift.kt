package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

/** The one-tap gift of the room's input bar: its gift id and its price in coins. */
@Keep
data class SingleGift(
    val id: Int = 0,
    val price: Int = 0
)
