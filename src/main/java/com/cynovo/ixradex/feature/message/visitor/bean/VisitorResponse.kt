package com.cynovo.ixradex.feature.message.visitor.bean

/** One visit of the signed-in member's profile, as the recent visitors list sends it. */
data class VisitorResponse(
    val id: Int = 0,
    val member: Member? = null,
    val read_at: String? = null,
    val read_at_timestamp: Long = 0,
    val preview: String? = null,
    val look_num: Int = 0,
    val button_name: String? = null,
    val chat_id: String? = null,
    val recommend_key: String? = null,
) {
    data class Member(val id: String? = null, val nickname: String? = null, val avatar_url: String? = null)
}
