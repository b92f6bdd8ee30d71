/*
 * Mutable payment-method record with display strings, a default flag and an optional product list.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class PayMethod(
    var name: String? = null,
    var default: Boolean = false,
    var icon: String? = null,
    var products: List<Product>? = null,
    var pay_method: String? = null,
    var tag_url: String? = null
)
