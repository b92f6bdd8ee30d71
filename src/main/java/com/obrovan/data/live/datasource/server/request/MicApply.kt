package com.obrovan.data.live.datasource.server.request

import androidx.annotation.Keep

/** The body of a mic application: the seat, and whether it was automatic (apply_mic_flag 1) or clicked. */
@Keep
data class MicApply(
    val room_id: Long,
    val live_id: Long,
    val mode: Int,
    val mic_id: Int,
    val mic_type: String?,
    val apply_mic_flag: Int,
    val recommend_id: String = ""
)
