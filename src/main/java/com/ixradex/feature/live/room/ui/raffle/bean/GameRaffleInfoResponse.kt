/*
 * Raffle progress payload; every field has a default, so it can be built with no arguments.
 */
package com.ixradex.feature.live.room.ui.raffle.bean

import androidx.annotation.Keep

@Keep
data class GameRaffleInfoResponse(
    val current_count: Int = 0,
    val progress_list: List<GameRafflePointResponse>? = null,
    val next_interval: Int = 3,
    val switch: Int = 0,
)
