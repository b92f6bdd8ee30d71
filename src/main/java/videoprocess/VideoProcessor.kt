/*
 * Wraps a processor and a size in the engine's video frame observer. Every frame hook returns true
 * without touching the frame, and the remaining getters fix the processing mode, pixel format,
 * rotation, mirroring and observed position.
 */
package videoprocess

import io.agora.base.VideoFrame
import io.agora.rtc2.video.IVideoFrameObserver
import processing.Processor

/**
 * Observes the engine's captured frames for [processor], at the encoded [size]. Frames pass on
 * unchanged; after [stop] the processor is let go.
 */
class VideoProcessor(processor: Processor, val size: VideoSize) : IVideoFrameObserver {

    /**
     * Readable from outside, but only stop() writes it, and only to null, so null means this
     * observer was stopped.
     */
    var processor: Processor? = processor
        private set

    fun stop() {
        processor = null
    }

    /**
     * Each hook returns true without reading videoFrame, so the frame goes on as it came.
     */
    override fun onCaptureVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean = true

    override fun onPreEncodeVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean = true

    override fun onMediaPlayerVideoFrame(videoFrame: VideoFrame?, mediaPlayerId: Int): Boolean = true

    override fun onRenderVideoFrame(channelId: String?, uid: Int, videoFrame: VideoFrame?): Boolean = true

    override fun getVideoFrameProcessMode(): Int = IVideoFrameObserver.PROCESS_MODE_READ_WRITE

    override fun getVideoFormatPreference(): Int = IVideoFrameObserver.VIDEO_PIXEL_DEFAULT

    override fun getRotationApplied(): Boolean = false

    override fun getMirrorApplied(): Boolean = false

    override fun getObservedFramePosition(): Int = IVideoFrameObserver.POSITION_POST_CAPTURER
}
