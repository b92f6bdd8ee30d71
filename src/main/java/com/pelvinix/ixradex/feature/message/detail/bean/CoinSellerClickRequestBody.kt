/*
 * Request body naming a recommended user and a coin seller; both fields are optional.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class CoinSellerClickRequestBody(
    val recommend_user_id: String? = null,
    val coin_seller_id: String? = null
)
