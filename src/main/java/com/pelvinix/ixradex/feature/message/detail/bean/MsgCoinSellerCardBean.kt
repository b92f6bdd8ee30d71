/*
 * Immutable card data in which every text field may be null and resource_id defaults to 0, so a
 * no-argument instance is valid.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class MsgCoinSellerCardBean(
    val recommend_id: String? = null,
    val coin_seller_id: String? = null,
    val coin_seller_nickname: String? = null,
    val coin_seller_avatar_url: String? = null,
    val desc: String? = null,
    val chat_id: String? = null,
    val resource_id: Int = 0
)
