/*
 * Describes one recommended room entry with its label colors and member; only the final three
 * fields can change after construction.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
data class LiveRecommendPerson(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val label: String? = null,
    val label_color: LabelColor? = null,
    val member: LiveRecommendMember? = null,
    var recommend_key: String? = null,
    var fireworks_status: Int = 0,
    var is_high_priority_member: Boolean = false
)
