package com.obrovan.core.rtc.config

import androidx.annotation.Keep

/**
 * video encoder config
 */
@Keep
data class VideoEncoderConfig(
    var bitrate: Int = 0,
    var frame_rate: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    /** 是否开启H265 **/
    var enableH265: Boolean = false,
    var pictureWidth: Int = 640,
    var pictureHeight: Int = 480,
    var scenario: String = "",
    var saveModel: Boolean = false,

    /**
     * 摄像头facing
     */
    var facing: Int = 0,

    /**
     * CDN的背景
     */
    var cdnBgUrl: String? = null,
    var rotateAndFlipBeforeProcess:Boolean = false,

    /** 是否使用Capture config数据 */
    var enableCameraCaptureConfig: Boolean = true,

    /** 是否开启硬件解码 */
    var enableHwDecode: Boolean = true,

    /**
     * 是否开启硬件编码, 默认关闭
     */
    var enableHwEncode: Boolean = false,
    var captureWidth: Int = 0,
    var captureHeight: Int = 0,
)
