/*
 * An immutable holder for two text lines, an alpha that defaults to fully opaque and a background
 * resource id; @Keep preserves it through code shrinking.
 */
package com.obrovan.core.liveroom.ui.apply

import androidx.annotation.Keep

@Keep
data class ApplyConfig(
    val content: String,
    val subContent: String,
    val alpha: Float = 1F,
    val bgRes: Int
)
