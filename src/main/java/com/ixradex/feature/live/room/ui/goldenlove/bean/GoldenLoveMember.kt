package com.ixradex.feature.live.room.ui.goldenlove.bean

import androidx.annotation.Keep

/**
 * 金色玫瑰赠送列表 [list] 成员，对应后端
 *
 * <p>
 * JSON 示例:
 * {
 *   "id": "...",
 *   "avatar_url": "https://.../avatar.jpg",
 *   "nickname": "...",
 *   "gold_love_amount": "129"
 * }
 */
@Keep
data class GoldenLoveMember(
    val id: String? = null,                 // 用户 ID（注意：后端是字符串，不是数字）
    val avatar_url: String? = null,         // 用户头像
    val nickname: String? = null,           // 用户昵称
    val gold_love_amount: String? = null    // 赠送数量（后端用字符串）
)
