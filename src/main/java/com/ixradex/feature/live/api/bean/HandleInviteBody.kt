package com.ixradex.feature.live.api.bean

import androidx.annotation.Keep

/** The answer to a mic invite: action 1 accepts, 2 declines. */
@Keep
class HandleInviteBody(
    val room_id: Long,
    val live_id: Long,
    val mode: Int,
    val action: Int,
    val to_ids: Array<String>,
    val mic_id: Int,
    val mic_type: String?,
    val send_im: Int,
    val source: String?,
    val recom_id: String?
)
