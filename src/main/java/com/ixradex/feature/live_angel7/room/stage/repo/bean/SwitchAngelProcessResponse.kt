package com.ixradex.feature.live_angel7.room.stage.repo.bean

import androidx.annotation.Keep

/**
 * @param angel_stage 天使7进度阶段
 */
@Keep
data class SwitchAngelProcessResponse(
    val activity_id: String? = null,
    val angel_stage: Int = 0,
    val angel_resource_id: Int = 0
)
