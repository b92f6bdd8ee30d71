/*
 * Immutable pair of an order id, default 0, and optional content.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class OrderAppealRequestBody(val order_id: Long = 0L,val content: String? = null)
