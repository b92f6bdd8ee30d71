package com.ixradex.feature.live.api.bean

import androidx.annotation.Keep

/** The report of how an invite ended: action 0 timed out, 1 accepted, 2 cancelled. */
@Keep
class InviteRequestBody(
    val live_id: Long,
    val mode: Int,
    val mic_id: Int,
    val mic_type: String?,
    val action: Int,
    val source: String?,
    val recom_id: String?,
    val test_group: String?,
    val to_id: String?
)
