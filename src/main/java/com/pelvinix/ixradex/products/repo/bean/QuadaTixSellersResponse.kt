/*
 * Wraps an optional title, description and list of seller records for one response.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class QuadaTixSellersResponse(
        val title: String? = null,
        val desc: String? = null,
        val coin_seller_list: List<QuadaTixSellerInfo>? = null
)
