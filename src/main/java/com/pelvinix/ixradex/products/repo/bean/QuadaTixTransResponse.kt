/*
 * Holds a single bean_count value, which is zero when not set.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class QuadaTixTransResponse(
        val bean_count: Long = 0
)
