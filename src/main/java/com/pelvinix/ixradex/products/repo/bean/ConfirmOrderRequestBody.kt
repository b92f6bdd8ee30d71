/*
 * Request body carrying only the order id to confirm, 0 by default.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class ConfirmOrderRequestBody(
    // order_id:Long
    val order_id: Long = 0L
)
