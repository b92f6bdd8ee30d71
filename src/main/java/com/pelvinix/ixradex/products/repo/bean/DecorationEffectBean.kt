/*
 * Decoration resource id with its width and height, each 0 when not provided.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class DecorationEffectBean(
    // 装扮ic ID
    val resource_id: Int = 0,
    val width: Int = 0,
    val height: Int = 0
)
