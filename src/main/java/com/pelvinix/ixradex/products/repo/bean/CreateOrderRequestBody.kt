/*
 * Request body for creating an order: an optional target, a bean count defaulting to 0 and an
 * optional note.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class CreateOrderRequestBody(
    // target_id:String
    val target_id: String? = null,
    // bean_count:Long
    val bean_count: Long = 0L,
    // note:String
    val note: String? = null
)
