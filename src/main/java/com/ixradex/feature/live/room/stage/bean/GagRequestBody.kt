package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

/*
*
* {
	"room_id" long 房间id
	"target_id" String 目标id
	"live_id" long 直播id
	"mode" int 直播类型  1.视频 2.视频匹配 3.语音
	"gag_second" long 文字禁言时间
}
* */
@Keep
data class GagRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val target_id: String? = null,
    val gag_second: Long = 0
)
