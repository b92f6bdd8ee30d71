package com.ixradex.feature.live_angel7.room.stage.repo.bean

import androidx.annotation.Keep

/**
 * @param countdown_ts 倒计时时间戳
 */

@Keep
data class SetCountdownResponse(
    val countdown_ts: Long = 0
)
