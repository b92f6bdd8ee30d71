/*
 * Wraps a single order info object, which defaults to null when none is given.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class BeansOrderDetailResponse(
    // 订单信息
    val order: QuadaTixOrderInfo? = null
)
