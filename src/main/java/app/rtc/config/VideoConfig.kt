/*
 * Holds a channel's fixed video options plus four values a caller may overwrite (width, height,
 * bitrate, frame rate) and two on/off switches. The overwritable values start from the
 * constructor's, and the min and capture sizes default to width and height when not given.
 */
package app.rtc.config

/**
 * Video settings of a channel. The service writes the validated size, bitrate and frame rate back
 * here; clearCache() returns them to the values the config was created with.
 */
class VideoConfig(
    private val width: Int = 320,
    private val height: Int = 320,
    private val bitrate: Int = 600,
    private val frameRate: Int = 15,
    private val minWidth: Int = width,
    private val minHeight: Int = height,
    private val extra: String = "",
    private val enableFaceDetection: Boolean = false,
    private val captureWidth: Int = width,
    private val captureHeight: Int = height,
    private val cameraFacing: Int = 0,
    private val processorName: String = "",
    private val maskUrl: String = "",
    private val hw265Enabled: Boolean = false
) {
    /**
     * Both switches start on, and clearCache() leaves them as they are.
     */
    private var videoEnabled = true
    private var currentWidth = width
    private var currentHeight = height
    private var currentBitrate = bitrate
    private var currentFrameRate = frameRate
    private var cameraEnabled = true

    fun getWidth(): Int = currentWidth
    /**
     * No check: any value, zero or negative, is stored and returned as given.
     */
    fun setWidth(width: Int) { currentWidth = width }
    fun getHeight(): Int = currentHeight
    fun setHeight(height: Int) { currentHeight = height }
    fun getBitrate(): Int = currentBitrate
    fun setBitrate(bitrate: Int) { currentBitrate = bitrate }
    fun getFrameRate(): Int = currentFrameRate
    fun setFrameRate(frameRate: Int) { currentFrameRate = frameRate }
    /**
     * Fixed at construction; setWidth and setHeight never move the minimum.
     */
    fun getMinWidth(): Int = minWidth
    fun getMinHeight(): Int = minHeight
    fun getExtra(): String = extra
    fun isFaceDetectionEnabled(): Boolean = enableFaceDetection
    fun getCaptureWidth(): Int = captureWidth
    fun getCaptureHeight(): Int = captureHeight
    fun getCameraFacing(): Int = cameraFacing
    fun getProcessorName(): String = processorName
    fun getMaskUrl(): String = maskUrl
    fun isHw265Enabled(): Boolean = hw265Enabled
    fun isVideoEnabled(): Boolean = videoEnabled
    fun setVideoEnabled(enabled: Boolean) { videoEnabled = enabled }
    fun isCameraEnabled(): Boolean = cameraEnabled
    fun setCameraEnabled(enabled: Boolean) { cameraEnabled = enabled }

    /**
     * Example: built with the defaults, setWidth(640) then clearCache() makes getWidth() 320
     * again.
     */
    fun clearCache() {
        currentWidth = width
        currentHeight = height
        currentBitrate = bitrate
        currentFrameRate = frameRate
    }
}
