/*
 * Immutable pair of a success flag and gold count, neither with a default.
 */
package com.obrovan.gift_panel.quadelio.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
data class SendGiftBagResponseState(
    val success: Boolean,
    @AlternateName("gold_count")
    val goldCount: Int
)
