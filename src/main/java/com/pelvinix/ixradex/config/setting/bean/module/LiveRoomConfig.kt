/*
 * Holds live-room switches, delays and nested face-check settings. Every field has a default, so
 * Kotlin gives the class a constructor that takes no arguments.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

/**
 * The two nested face-check objects default to null, unlike the flat switches and delays. Callers
 * must null-check them before reading them.
 */
@Keep
data class LiveRoomConfig(
    //首页小卡片音频播放开关
    val mini_card_audio_switch: Boolean = false,
    val empty_broadcast_switch: Boolean = false,
    //语音派单延迟时长
    val match_making_delay_time: Long = 0,
    //语音派单人脸鉴定配置
    val voice_face_check: LiveVoiceFaceCheck? = null,
    val diamond_dialog_delay_duration: Long = 0,
    //进入房间接口开关
    val enter_room_api_switch: Boolean = false,
    //房间顶部错误显示开关
    val room_top_error_switch: Boolean = false,
    //rtc 音频质量控制
    val audio_scenario_switch: Boolean = true,
    //房间挂起切换socket，切换rtc频道的开关
    val switch_rtc_channel: Boolean = true,
    //房间挂起后切换im状态
    val switch_im_status: Boolean = false,
    //rtc人脸鉴定
    val rtc_face_check: LiveRtcFaceCheck? = null,

    //清屏功能开关
    val clear_screen_switch: Boolean = true,
    //开关 人脸鉴定v2
    val face_check_v2_switch: Boolean = false

)
