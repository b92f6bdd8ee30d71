/*
 * Pairs a nullable BlindBoxGiftBean list with a new_ts Long defaulting to 0.
 */
package com.obrovan.gift_panel.quadelio.bean

import androidx.annotation.Keep

@Keep
data class BlindBoxGiftsResponse(
    val list: List<BlindBoxGiftBean>? = null,
    val new_ts: Long = 0
)
