/*
 * Keeps the RTC feature flags in plain mutable fields: the setters store beauty and quick video,
 * and the readers report them under the engine's names, so beauty becomes the video processor and
 * quick video becomes audience low latency. The encoder switches are one nested object, created
 * with the config. videoEncoder changes it in place and getSwitches hands it out, so every holder
 * sees later changes.
 */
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

    /**
     * Runs block against the single shared switches object, so repeated calls add to earlier
     * settings rather than resetting them, and a switch no block touches keeps its default.
     */
    fun videoEncoder(block: VideoEncoderSwitches.() -> Unit) {
        switches.block()
    }

    fun getSwitches(): VideoEncoderSwitches = switches

    fun isVideoProcessorEnabled(): Boolean = enableBeauty

    fun isAudienceLowLatencyEnabled(): Boolean = enableQuickVideo

    fun isCustomVideoCaptureEnabled(): Boolean = customVideoCaptureEnabled

    class VideoEncoderSwitches {
        /**
         * Defaults: rotate-and-flip and hardware encode start off, while camera capture config and
         * hardware decode start on.
         */
        private var rotateAndFlip = false
        private var hwEncode = false
        private var cameraCaptureConfig = true
        private var hwDecode = true

        val rotateAndFlipBeforeProcess get() = rotateAndFlip
        val enableHwEncode get() = hwEncode
        val enableCameraCaptureConfig get() = cameraCaptureConfig
        val enableHwDecode get() = hwDecode

        fun setRotateAndFlipBeforeProcess(enable: Boolean) {
            rotateAndFlip = enable
        }

        fun setEnableHwEncode(enable: Boolean) {
            hwEncode = enable
        }

        fun setEnableCameraCaptureConfig(enable: Boolean) {
            cameraCaptureConfig = enable
        }

        fun setEnableHwDecode(enable: Boolean) {
            hwDecode = enable
        }
    }
}
