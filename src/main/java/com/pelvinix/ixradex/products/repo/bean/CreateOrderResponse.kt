/*
 * Result of creating an order: a numeric order id and a conversation id typed here as a string.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class CreateOrderResponse(
    // order_id:Long
    val order_id: Long = 0L,
    // conversation_id:String
    val conversation_id: String? = null
)
