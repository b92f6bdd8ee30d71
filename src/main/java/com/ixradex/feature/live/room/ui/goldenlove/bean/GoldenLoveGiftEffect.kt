/*
 * Holds an effect id and an optional extra map whose string values are read by key.
 */
package com.ixradex.feature.live.room.ui.goldenlove.bean

import androidx.annotation.Keep

/**
 * 金色玫瑰礼物特效实体
 */
@Keep
data class GoldenLoveGiftEffect(
    val id: Int = 0,
    val extra: Map<String, Any>? = null
) {
    /** 安全获取extra中的String字段 */
    fun optString(key: String, default: String = ""): String {
        // A null map, a missing key or a non-String value each return default.
        return extra?.get(key) as? String ?: default
    }
}
