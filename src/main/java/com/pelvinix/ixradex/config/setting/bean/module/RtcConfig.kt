/*
 * Holds six RTC feature switches: camera capture config and hardware decoding default on, the rest
 * off, and @Keep stops shrinking from renaming them.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class RtcConfig(
    val enable_quick_video: Boolean = false,
    val enable_agora_beauty_optimize: Boolean = false,
    val enable_agora_beauty_optimize_v2: Boolean = false,
    val enable_camera_capture_config: Boolean = true,
    val enable_hw_encode: Boolean = false,
    val enable_hw_decode: Boolean = true
)
