/*
 * Immutable request body whose snake_case property names @Keep keeps through shrinking; mic_id
 * defaults to 2, pay_mode to 0, source to null and recommend_key to an empty string.
 */
package com.ixradex.feature.live.room.stage.repo.body

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class InviteHostJoinBody(
    val room_id: Long,
    val live_id: Long,
    val mode: Int,
    val action: Int,
    val target_ids: ArrayList<String>,
    val mic_id: Int = 2,
    val mic_type: String,
    val pay_mode: Int = 0,
    val source: String? = null,
    val recommend_key: String = ""
)
