package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

/*
* {room_id,live_id,mode,mic_id,status}    mode模式，1-video 2-视频匹配(暂不用) 3-语音，status 状态1-开启 2-关闭
* */
@Keep
data class AutoInviteRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    /* 麦序位置 */
    val mic_id: Int = 0,
    /* 自动接单状态，1-开启 2-关闭 */
    val status: Int = 0
)
