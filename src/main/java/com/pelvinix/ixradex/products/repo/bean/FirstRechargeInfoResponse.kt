/*
 * Holds a countdown, promo title, gifted items, a product, and struck-through and final price
 * strings.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class FirstRechargeInfoResponse(
    val acivity_countdown: Long = 0,
    val promo_title: String? = null,
    val purchases: List<FirstRechargePurchase>? = null,// 赠送商品
    val product: ProductV2? = null,
    val display_price: String? = null,// 划线价（原价）
    val final_price: String? = null// 实际价格
)
