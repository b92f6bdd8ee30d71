/*
 * Pairs an integer red_dot value with an optional list of order records.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class QuadaTixOrdersResponse(
        val red_dot: Int = 0,
        val order_list: List<QuadaTixOrderInfo>? = null
)
