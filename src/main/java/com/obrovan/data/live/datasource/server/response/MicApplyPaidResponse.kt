/*
 * Paid mic application response with gold count, free card count and pay type, each defaulting to
 * 0.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep

@Keep
data class MicApplyPaidResponse (
    val gold_count: Int = 0,
    val free_card_count:Int = 0,
    val pay_type:Int = 0,
)
