/*
 * Immutable pair of a read count, default 0, and optional url.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class OrderDisputeEntranceResponse(val read_count: Int = 0,val url: String? = null)
