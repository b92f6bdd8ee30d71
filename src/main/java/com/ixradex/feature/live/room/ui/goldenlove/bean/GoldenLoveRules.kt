package com.ixradex.feature.live.room.ui.goldenlove.bean

import androidx.annotation.Keep

/**
 * 规则实体
 * <p>
 * JSON:
 * {
 *   "winner_min_sent_count": 1,
 *   "effect_list": [...]
 * }
 */
@Keep
data class GoldenLoveRules(
    val winner_min_sent_count: Int = 0,
    val effect_list: List<GoldenLoveGift>? = null
)
