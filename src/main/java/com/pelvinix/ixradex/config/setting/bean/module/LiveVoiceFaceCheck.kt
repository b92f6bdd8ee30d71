package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

//直播麦位人脸检测参数
@Keep
data class LiveVoiceFaceCheck(
    val switch : Int = 1,//1开，0关
    val mode : List<Int>? = null,//模式，1、进房，2、上麦，3、房间内循环（房间内有人)
    val video_member_voice_face_check_interval: Long = 5,// 上麦成功后，后台功能开关 多少s执行一次，包含 上麦 和 房间内循环
    val video_member_voice_face_check_count: Int = 0//人脸检测命中几次累计
)
