package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

/** The current member's status in the room: gag_at is when a gag ends, in epoch seconds. */
@Keep
data class StatusResponse(
    val gag_at: Long? = null
)
