/*
 * Request body naming a target, product id and count for a decoration gift.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
//赠送装饰
data class SendDecorationProductRequestBody(
    val target_id: String? = null,
    val product_id: Int = 0,
    val count: Int = 0,
)
