package com.ixradex.feature.live.room.ui.goldenlove.bean

import androidx.annotation.Keep

/**
 * 顶层实体类
 * <p>
 * JSON:
 * {
 *   "date_text": "...",
 *   "gift_image_url": "...",
 *   "show_max_display": false,
 *   "list": [...],
 *   "reward_info": {...}
 * }
 */
@Keep
data class GoldenLoveWeeklyResponse(
    val date_text: String? = null,
    val gift_image_url: String? = null,
    val show_max_display: Boolean = false,
    val list: List<GoldenLoveMember>? = null,
    val reward_info: GoldenLoveRules? = null
)
