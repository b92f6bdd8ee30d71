/*
 * Carries one recommended live room with a default on every field, and derives the other mic
 * members' avatars and a living flag from its own values.
 */
package com.ixradex.feature.live.api.bean

import androidx.annotation.Keep

@Keep
data class RecommendRoomsResponse(
    val room_id: String? = null,
    val live_id: String? = null,
    val mode: Int = 0,
    val mic_id: Int = 0,
    val mic_type: String? = null,
    val next_ts: Long = 0L,
    val show_time: Int = 0,
    val intro_content: String? = null, //介绍语内容
    val button_content: String? = null, //按钮文案
    val status: Int = 0,
    val cup_info: RecommendRoomsMember? = null,

    // 是否自动上麦
    val auto_apply_mic: Boolean = false,
    val recommend_key: String? = null,
    val fireworks_status: Int = 0,
    val source: String? = null,
    val test_group: String? = null, //ab实验组
    //其余麦位成员
    val other_mics: List<RecommendRoomsMember>? = null,
    val mic_status: Int = 0,
    val is_high_priority_member: Boolean = false //是否是高优会员
) {
    /**
     * Returns null when other_mics is null; a member without avatar_url yields an empty string, so
     * the list keeps one entry per member in order.
     */
    fun getOtherMicsAvatars(): List<String>? {
        return other_mics?.map { it.avatar_url ?: "" }
    }

    /**
     * Any positive mic_status counts as living; the default 0 and negatives do not.
     */
    fun isLiving(): Boolean {
        return mic_status > 0
    }
}
