package com.ixradex.feature.live.room.ui.goldenlove.bean

import androidx.annotation.Keep

/**
 * 金色玫瑰礼物实体类
 * <p>
 * 对应JSON:
 * {
 *   "count": 10,
 *   "effect": {
 *     "id": 0,
 *     "extra": {}
 *   }
 * }
 */
@Keep
data class GoldenLoveGift(
    val count: Int = 0,
    val effect: GoldenLoveGiftEffect? = null
)
