/*
 * Declares the RTC engine operations the app calls: joining and leaving channels, roles, local and
 * remote audio and video, audio mixing and effects, media relay, RTMP streaming, data streams and
 * logging. Most methods return an Int. The exceptions are destroy and registerVideoFrameObserver,
 * which return nothing; isSpeakerphoneEnabled and pushVideoFrame, which return Boolean; and
 * createRendererView, which returns a nullable TextureView. joinChannelEx is the only method that
 * takes an RtcEventListener.
 */
package app.rtc.event

import io.agora.base.VideoFrame
import android.content.Context
import android.view.TextureView
import app.live.RoleType
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.live.LiveTranscoding
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.WatermarkOptions

/**
 * RtcEngine
 */
interface RtcEngineApi {

    /**
     * Takes the app's RoleType rather than a raw integer. The overload below drops the
     * ClientRoleOptions argument.
     */
    fun setClientRole(role: RoleType, options: ClientRoleOptions): Int

    fun setChannelType(type: Int): Int

    fun clearMask(): Int

    fun setClientRole(role: RoleType): Int

    fun disableAudio(): Int

    /**
     * Takes the same arguments as startAudioMixing plus startPos.
     */
    fun playMusic(
        filePath: String?,
        loopback: Boolean,
        replace: Boolean,
        cycle: Int,
        startPos: Int
    ): Int

    fun startChannelMediaRelay(configuration: ChannelMediaRelayConfiguration): Int

    fun muteLocalVideoStream(muted: Boolean): Int

    fun startRtmpStreamWithTranscoding(url: String?, transcoding: LiveTranscoding): Int

    fun enableLocalVideo(enabled: Boolean): Int

    fun enableVideo(): Int

    fun getDeviceScore(): Int

    fun getAudioMixingVolume(): Int

    /**
     * Takes RtcEventListener, which AgoraEventHandler implements, so a handler can be passed
     * directly.
     */
    fun joinChannelEx(
        token: String,
        channelId: String,
        uid: Int,
        mode: Int,
        options: RtcEventListener?
    ): Int

    fun resumeAudioMixing(): Int

    fun adjustRecordingSignalVolume(volume: Int): Int

    /**
     * Takes the same channelId and uid pair that joinChannelEx takes.
     */
    fun leaveChannelEx(channelId: String, uid: Int): Int

    fun setLogFilter(filter: Int): Int

    fun enableSpeakerphone(enabled: Boolean): Int

    fun muteRemoteAudioStream(uid: Int, muted: Boolean): Int

    fun disableVideo(): Int

    /**
     * Returns nothing, so callers get no result code back from teardown.
     */
    fun destroy()

    fun isSpeakerphoneEnabled(): Boolean

    /**
     * The observer is nullable, so callers may pass null.
     */
    fun registerVideoFrameObserver(observer: IVideoFrameObserver?)

    fun setCloudProxy(proxy: String): Int

    fun muteAllRemoteAudioStreams(muted: Boolean): Int

    fun setupLocalVideo(canvas: VideoCanvas): Int

    fun getAudioMixingCurrentPosition(): Int

    fun setLocalVoiceReverbPreset(reverbMode: Int): Int

    fun switchCamera(): Int

    fun setLogFile(filePath: String): Int

    fun startAudioMixing(
        filePath: String?,
        loopback: Boolean,
        replace: Boolean,
        cycleCount: Int
    ): Int

    fun stopChannelMediaRelay(): Int

    /**
     * Unlike joinChannelEx, this takes no listener, and optionalInfo may be null.
     */
    fun joinChannel(token: String, channelId: String, optionalInfo: String?, uid: Int): Int

    fun addVideoWatermark(url: String, options: WatermarkOptions?): Int

    fun setLocalRenderMode(renderMode: Int, mirrorMode: Int): Int

    fun setVideoEncoderConfiguration(config: VideoEncoderConfiguration): Int

    /**
     * Unlike setupLocalVideo, this also needs the channelId and uid of the remote stream.
     */
    fun setupRemoteVideo(canvas: VideoCanvas, channelId: String, uid: Int): Int

    fun leaveChannel(): Int

    fun enableInEarMonitoring(enabled: Boolean): Int

    fun removePublishStreamUrl(url: String): Int

    fun enableDualStreamMode(enabled: Boolean): Int

    fun getAudioMixingDuration(): Int

    /**
     * Can return null, so callers must check before attaching the view.
     */
    fun createRendererView(ctx: Context): TextureView?

    fun playEffect(
        soundId: Int,
        filePath: String?,
        loopCount: Int,
        pitch: Double,
        pan: Double,
        gain: Double,
        publish: Boolean
    ): Int

    fun switchMusicType(musicType: String, type: Int): Int

    fun muteLocalAudioStream(muted: Boolean): Int

    fun sendStreamMessage(streamId: Int, data: ByteArray): Int

    fun createDataStream(reliable: Boolean, ordered: Boolean): Int

    fun adjustPublishVolume(volume: Int): Int

    fun enableEchoCancellation(enabled: Boolean): Int

    fun enableLocalVideoPreview(enabled: Boolean): Int

    fun setCameraCapturerConfiguration(configuration: CameraCapturerConfiguration): Int

    fun setupView(canvas: VideoCanvas): Int

    fun adjustAudioMixingVolume(volume: Int): Int

    fun enableAudio(): Int

    fun pauseAudioMixing(): Int

    fun stopAudioMixing(): Int

    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean): Int

    fun enableLocalAudio(enabled: Boolean): Int

    fun muteAllRemoteVideoStreams(muted: Boolean): Int

    /**
     * Returns a Boolean instead of the Int that most methods here return.
     */
    fun pushVideoFrame(frame: VideoFrame): Boolean
}
