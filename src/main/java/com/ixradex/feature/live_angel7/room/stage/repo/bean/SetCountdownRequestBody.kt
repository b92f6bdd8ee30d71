package com.ixradex.feature.live_angel7.room.stage.repo.bean

import androidx.annotation.Keep

/**
 设置直播间天使7倒计时

 @param room_id 房间ID
 @param live_id 直播ID
 @param mode 模式
 @param activity_id 活动ID
 @param countdown_min 倒计时分钟数
 */
@Keep
data class SetCountdownRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val activity_id: String? = null,
    val countdown_min: Int = 0
)
