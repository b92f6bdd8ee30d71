/*
 * Wraps a list of saved cards, which is empty by default.
 */
package com.obrovan.core.tallalin.stripe.repository.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
data class StripeCardListResponse(
    @c_2("data")
    val cards: List<StripeCardInfo> = emptyList(),
)
