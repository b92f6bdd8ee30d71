package rtcconfig

/**
 * The RTC features that the remote config switches: beauty (the video processor), quick video
 * (low latency for the audience) and the video encoder switches.
 */
class RtcConfig2 {
    private var enableBeauty = false
    private var enableQuickVideo = false
    private var defaultEnabled = false
    private var customVideoCaptureEnabled = false
    private val switches = VideoEncoderSwitches()

    fun setEnableBeauty(enable: Boolean) {
        enableBeauty = enable
    }

    fun setEnableQuickVideo(enable: Boolean) {
        enableQuickVideo = enable
    }

    fun setDefaultEnabled(enable: Boolean) {
        defaultEnabled = enable
    }

    fun videoEncoder(block: VideoEncoderSwitches.() -> Unit) {
        switches.block()
    }

    fun getSwitches(): VideoEncoderSwitches = switches

    fun isVideoProcessorEnabled(): Boolean = enableBeauty

    fun isAudienceLowLatencyEnabled(): Boolean = enableQuickVideo

    fun isCustomVideoCaptureEnabled(): Boolean = customVideoCaptureEnabled

    class VideoEncoderSwitches {
        var rotateAndFlipBeforeProcess = false
        var enableHwEncode = false
        var enableCameraCaptureConfig = true
        var enableHwDecode = true

        fun setRotateAndFlipBeforeProcess(enable: Boolean) {
            rotateAndFlipBeforeProcess = enable
        }

        fun setEnableHwEncode(enable: Boolean) {
            enableHwEncode = enable
        }

        fun setEnableCameraCaptureConfig(enable: Boolean) {
            enableCameraCaptureConfig = enable
        }

        fun setEnableHwDecode(enable: Boolean) {
            enableHwDecode = enable
        }
    }
}
