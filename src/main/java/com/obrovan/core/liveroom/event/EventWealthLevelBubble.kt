package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 财富等级 Bubble
 */
@Keep
data class EventWealthLevelBubble(
    val show: Boolean = false,
    val showDuration: Int = 5,
    val imageUrl: String? = null,
    val content: String? = null,
    val h5Url: String? = null,
)
