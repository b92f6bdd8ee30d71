/*
 * Pairs a gold count, defaulting to 0, with an optional single-gift entry.
 */
package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

@Keep
data class GiftExtra(
    val gold_count: Int = 0,
    val gift_btn: SingleGift? = null
) {

}
