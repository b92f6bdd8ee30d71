// Stand-in for the device's RTC engine (the vendor SDK's native media engine, which can't run on a
// desktop JVM). It implements the project's own engine interface: it plays and sends no media, but
// keeps the state the calls set (joined channel and uid, client role, local and remote mute, video
// and audio switches, audio mixing position) and reports the channel events that the engine would
// send back to the listener: joining, leaving, a role change, a stream message.
package app.rtc.standin

import android.content.Context
import android.view.TextureView
import app.live.RoleType
import app.rtc.event.RtcEngineApi
import app.rtc.event.RtcEventListener
import io.agora.base.VideoFrame
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.live.LiveTranscoding
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.WatermarkOptions

class StandInRtcEngine(
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") appId: String,
    private val listener: RtcEventListener?
) : RtcEngineApi {
    var channelId: String? = null
        private set
    var uid: Int = 0
        private set
    var role: Int = RoleType.AUDIENCE.value
        private set
    var localAudioMuted = false
        private set
    var localVideoMuted = false
        private set
    var allRemoteAudioMuted = false
        private set
    var videoEnabled = false
        private set
    private val exChannels = mutableSetOf<String>()
    private var speakerphone = true
    private var mixingFile: String? = null
    private var mixingPosition = 0
    private var nextStreamId = 1

    override fun joinChannel(token: String, channelId: String, optionalInfo: String?, uid: Int): Int {
        if (this.channelId != null) return -17 // already in a channel
        this.channelId = channelId
        this.uid = uid
        // The join callback comes at once, inside this call, with elapsed 0, whereas the Agora
        // engine reports it later on its own callback thread.
        listener?.onJoinChannelSuccess(channelId, uid, 0)
        return 0
    }

    override fun leaveChannel(): Int {
        if (channelId == null) return 0
        channelId = null
        listener?.onLeaveChannel(null)
        return 0
    }

    override fun joinChannelEx(token: String, channelId: String, uid: Int, mode: Int, options: RtcEventListener?): Int {
        exChannels.add(channelId)
        options?.onJoinChannelSuccess(channelId, uid, 0)
        return 0
    }

    override fun leaveChannelEx(channelId: String, uid: Int): Int = if (exChannels.remove(channelId)) 0 else -1

    override fun setClientRole(role: RoleType, options: ClientRoleOptions): Int = setClientRole(role)

    override fun setClientRole(role: RoleType): Int {
        val old = this.role
        this.role = role.value
        if (channelId != null && old != role.value) listener?.onClientRoleChanged(old, role.value)
        return 0
    }

    override fun muteLocalAudioStream(muted: Boolean): Int { localAudioMuted = muted; return 0 }
    override fun muteLocalVideoStream(muted: Boolean): Int { localVideoMuted = muted; return 0 }
    override fun muteAllRemoteAudioStreams(muted: Boolean): Int { allRemoteAudioMuted = muted; return 0 }
    override fun muteAllRemoteVideoStreams(muted: Boolean): Int = 0
    override fun muteRemoteAudioStream(uid: Int, muted: Boolean): Int = 0
    override fun enableVideo(): Int { videoEnabled = true; return 0 }
    override fun disableVideo(): Int { videoEnabled = false; return 0 }
    override fun enableLocalVideo(enabled: Boolean): Int = 0
    override fun enableLocalAudio(enabled: Boolean): Int = 0
    override fun disableAudio(): Int = 0
    override fun enableSpeakerphone(enabled: Boolean): Int { speakerphone = enabled; return 0 }
    override fun isSpeakerphoneEnabled(): Boolean = speakerphone
    override fun enableInEarMonitoring(enabled: Boolean): Int = 0
    override fun enableDualStreamMode(enabled: Boolean): Int = 0
    /**
     * Ignored here: no onAudioVolumeIndication is ever sent, whereas Agora reports volumes at this
     * interval once enabled, so a test calls the listener itself.
     */
    override fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean): Int = 0
    override fun adjustRecordingSignalVolume(volume: Int): Int = 0
    override fun adjustAudioMixingVolume(volume: Int): Int = 0

    override fun playMusic(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int, startPos: Int): Int {
        mixingFile = filePath
        mixingPosition = startPos
        return 0
    }

    override fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycleCount: Int): Int =
        playMusic(filePath, loopback, replace, cycleCount, 0)

    override fun switchMusicType(musicType: String, type: Int): Int = playMusic(musicType, false, false, 1, type)
    override fun pauseAudioMixing(): Int = if (mixingFile == null) -1 else 0
    override fun resumeAudioMixing(): Int = if (mixingFile == null) -1 else 0
    override fun stopAudioMixing(): Int { mixingFile = null; mixingPosition = 0; return 0 }
    /**
     * Stays at the start position that playMusic set, whereas Agora's advances while the file
     * plays.
     */
    override fun getAudioMixingCurrentPosition(): Int = mixingPosition
    /**
     * Always 0, whereas Agora gives the mixing file's length in milliseconds.
     */
    override fun getAudioMixingDuration(): Int = 0
    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, pitch: Double, pan: Double, gain: Double, publish: Boolean): Int = 0

    override fun createDataStream(reliable: Boolean, ordered: Boolean): Int = nextStreamId++

    override fun sendStreamMessage(streamId: Int, data: ByteArray): Int =
        if (channelId == null || streamId >= nextStreamId) -1 else 0

    override fun setChannelType(type: Int): Int = 0
    override fun clearMask(): Int = 0
    override fun startChannelMediaRelay(configuration: ChannelMediaRelayConfiguration): Int = 0
    override fun stopChannelMediaRelay(): Int = 0
    override fun startRtmpStreamWithTranscoding(url: String?, transcoding: LiveTranscoding): Int = 0
    override fun removePublishStreamUrl(url: String): Int = 0
    override fun getDeviceScore(): Int = -1
    override fun getAudioMixingVolume(): Int = 100
    override fun enableAudio(): Int = 0
    override fun setLogFilter(filter: Int): Int = 0
    override fun setCloudProxy(proxy: String): Int = 0
    override fun setLocalVoiceReverbPreset(reverbMode: Int): Int = 0
    override fun switchCamera(): Int = 0
    override fun setLogFile(filePath: String): Int = 0
    override fun addVideoWatermark(url: String, options: WatermarkOptions?): Int = 0
    override fun setLocalRenderMode(renderMode: Int, mirrorMode: Int): Int = 0
    override fun setVideoEncoderConfiguration(config: VideoEncoderConfiguration): Int = 0
    override fun setupLocalVideo(canvas: VideoCanvas): Int = 0
    override fun setupRemoteVideo(canvas: VideoCanvas, channelId: String, uid: Int): Int = 0
    override fun setupView(canvas: VideoCanvas): Int = 0
    override fun createRendererView(ctx: Context): TextureView? = TextureView(ctx)
    override fun adjustPublishVolume(volume: Int): Int = 0
    override fun enableEchoCancellation(enabled: Boolean): Int = 0
    override fun enableLocalVideoPreview(enabled: Boolean): Int = 0
    override fun setCameraCapturerConfiguration(configuration: CameraCapturerConfiguration): Int = 0
    override fun registerVideoFrameObserver(observer: IVideoFrameObserver?) {}
    override fun pushVideoFrame(frame: VideoFrame): Boolean = channelId != null
    override fun destroy() { channelId = null; exChannels.clear() }
}
