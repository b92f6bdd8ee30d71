/*
 * Immutable blind box send request; ids and mode default to 0, string fields to null.
 */
package com.obrovan.gift_panel.quadelio.bean

import androidx.annotation.Keep

@Keep
data class SendBlindBoxRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val scene_type: String? = null,
    val target_id: String? = null,
    val chat_id: String? = null
)
