/*
 * Holds one float-window microphone flag, which is off by default.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class LiveFloatWindowConfig(
    //进入悬浮窗是否关闭麦克风
    val enter_float_window_mic_off: Boolean = false
)
