/*
 * A plain data tree: a message holds an optional Conversation, whose User holds an optional Effect
 * with its Medal list, and each medal holds an optional schema. Every parameter has a default, so
 * each class can also be built with no arguments.
 */
package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

/**
 * One message as the server sends it (sync pages and send results), with the conversation it
 * belongs to and that conversation's other member. Times are epoch milliseconds as text.
 */
@Keep
data class MsgResponse(
    val id: String? = null,
    val member_id: String? = null,
    val receiver_id: String? = null,
    val msg_type: String? = null,
    val content: String? = null,
    val encryption_type: String? = null,
    val created_at: String? = null,
    val msg_status: Int = 0,
    val extra: String? = null,
    val msg_tips: String? = null,
    val msg_reward_status: Int = 0,
    val msg_preview: String? = null,
    val conversation: Conversation? = null
) {
    @Keep
    data class Conversation(
        val chat_id: String? = null,
        val user: User? = null,
        val rank: Int = 0,
        val first_level: Boolean = false,
        val conversation_type: String? = null,
        val target_read_at: String? = null,
        val member_read_at: String? = null,
        val create_timestamp: String? = null,
        val tags: String? = null,
        val valid_rounds: Int = 0,
        val parent_conversation_type: String? = null,
        val group_type: Int = 0
    )

    @Keep
    data class User(
        val id: String? = null,
        val register_at: String? = null,
        val nick_name: String? = null,
        val sex: Int = 0,
        val age: Int = 0,
        val avatar_url: String? = null,
        val online: Int = 0,
        val status: Int = 0,
        val location_name: String? = null,
        val effect: Effect? = null
    )

    /**
     * The medals sit two levels under the member, at user.effect.medals; either level may be null.
     */
    @Keep
    data class Effect(val medals: List<Medal>? = null)

    /**
     * The id is a Long and defaults to 0.
     */
    @Keep
    data class Medal(val id: Long = 0, val extra: MedalExtra? = null)

    @Keep
    data class MedalExtra(val schema: String? = null)
}
