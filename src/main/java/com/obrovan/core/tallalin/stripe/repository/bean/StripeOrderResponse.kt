/*
 * Carries a new order's id, response type and pre-pay payload, plus a one-way consumed flag.
 */
package com.obrovan.core.tallalin.stripe.repository.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class StripeOrderResponse(
    @c_2("out_trade_no")
    val orderId: String,
    @c_2("response_type")
    val responseType: Int,
    @c_2("pre_pay_info")
    val prePayInfo: String,
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy starts unconsumed.
     */
    var isConsumed: Boolean = false

    /**
     * Nothing here resets the flag.
     */
    fun consume() {
        isConsumed = true
    }

    // Response type 3 carries the client secret in prePayInfo.
    val clientSecret: String
        get() = if (responseType == 3) prePayInfo else ""
}
