/*
 * Message entry with optional id and content strings and an integer type that defaults to 0.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep

@Keep
data class TordaNorMsg (
    val id: String? = null,
    val content: String? = null,
    val type: Int = 0
)
