package com.obrovan.data.live.datasource.server.request

import androidx.annotation.Keep

/**
 * The body of a mic invite: sending one (action 0), accepting (1) or declining (2) it, for the
 * target members, on a mic of the given kind ("audio" or "video").
 */
@Keep
class HandleInvite(
    val room_id: Long,
    val live_id: Long,
    val mode: Int,
    val action: Int,
    val target_ids: Array<String>,
    val mic_id: Int,
    val mic_type: String,
    val status: Int,
    val pay_mode: Int,
    val chan: Int = 0
)
