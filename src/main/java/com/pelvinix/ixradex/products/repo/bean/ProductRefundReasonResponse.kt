/*
 * Wraps a single refund reason string, which may be null.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class ProductRefundReasonResponse(
    val reason: String?
)
