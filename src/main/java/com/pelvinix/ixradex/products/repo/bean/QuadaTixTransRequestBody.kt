/*
 * Request body carrying a target id string and a transfer count that defaults to zero.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class QuadaTixTransRequestBody(
        val target_id: String? = null,
        val transfer_count: Long = 0
)
