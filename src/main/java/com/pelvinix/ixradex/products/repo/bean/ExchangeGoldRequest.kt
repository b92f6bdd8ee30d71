/*
 * Request body holding a single product id, kept as a string.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class ExchangeGoldRequest(val product_id: String)
