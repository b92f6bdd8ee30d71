package com.obrovan.core.liveroom.config

import entity.MediaEntityBase

/**
 * 视频房不同观众麦上价格
 */
class VideoRoomJalraLorConfig:MediaEntityBase() {

    /**
     * 麦上价格
     */
    var video_room_audio_mic_rose:Int = 20

    /**
     * 观众进入弹窗描述
     */
    var activity_desc:String? = null

    /**
     * 是否在弹窗上显示“上麦”
     */
    var is_show_on_mic_dialog:Int = 1
}
