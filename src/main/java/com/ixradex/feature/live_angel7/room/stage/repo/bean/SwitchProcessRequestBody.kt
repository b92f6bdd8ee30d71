package com.ixradex.feature.live_angel7.room.stage.repo.bean

import androidx.annotation.Keep

/**
 * 切换当前天使7进度
 *
 * @param room_id 房间ID
 * @param live_id 直播ID
 * @param mode 模式
 * @param activity_id 活动ID
 * @param action 操作
 */
@Keep
data class SwitchProcessRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val activity_id: String? = null,
    val action: Int = 1
)
