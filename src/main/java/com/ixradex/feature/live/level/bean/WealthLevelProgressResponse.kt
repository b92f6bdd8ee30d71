/*
 * Holds the wealth-level progress payload and resolves its medal icon: getLevelIcon reads the
 * first "medals" effect item and, for a positive id, asks GiftResManager for its image.
 */
package com.ixradex.feature.live.level.bean

import androidx.annotation.Keep
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import app.gift.cache.GiftResManager
import app.live.level.LevelLogs

private const val TAG = "WealthLevelRepoImpl"

@Keep
data class WealthLevelProgressResponse(
    val level: Int = 0,
    // 动效等级icon 数组字段
    val effect: Map<String, List<EffectItem>>? = null,
    // 当前拥有的积分
    val current_score: Int = 0,
    // 当前等级升级所需积分
    val level_score: Int = 0,
    // 当前等级说明
    val desc: String? = null,
    // 操作按钮文本
    val button_text: String? = null,
    // 操作按钮图片
    val button_img: String? = null,
    // 气泡显示
    val bubble_show: Int = 5,
    // 气泡图片
    val bubble_img: String? = null,
    // 气泡文案
    val bubble_text: String? = null,
    // h5链接
    val h5_url: String? = null
) {
    /**
     * Returns null when effect, the "medals" list or its first item is missing, or when the id is
     * zero or below.
     */
    fun getLevelIcon(): String? {
        val key = "medals"
        var iconUrl: String? = null
        val medal = effect?.get(key)?.firstOrNull()
        if (medal != null) {
            LevelLogs.logger.i(TAG, "medalIcon :: id = ${medal.id}")
            if (medal.id > 0) {
                // Id 12 is sent as listOf("12"); the URL is the second component of the first
                // returned pair.
                iconUrl = GiftResManager.getGiftImages(listOf(medal.id.toString()))
                    .firstOrNull()?.second
                LevelLogs.logger.i(TAG, "medalIcon :: iconUrl = $iconUrl")
            }
        }
        return iconUrl
    }
}
