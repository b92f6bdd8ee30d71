package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

/**
 * rtc人脸检测功能配置
 */
@Keep
data class LiveRtcFaceCheck (
    //1 开启 0 关闭
    val android_switch:Int=0
)
