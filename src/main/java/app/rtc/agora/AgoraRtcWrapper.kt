/*
 * Adapts the RtcEngineApi interface onto a single Agora RtcEngine that is created when the wrapper
 * is built, and passes the SDK's integer return codes straight back to callers. Engine callbacks
 * for the main channel reach the supplied RtcEventListener through one RtcEventHandlerAdapter that
 * lives as long as the wrapper. Most methods dereference the engine with !!, while a few return
 * -1, -2 or 0 when it is null. Work on an extra channel, identified by a channel id plus local
 * uid, goes through RtcEngineEx and yields -1 when the engine is not of that type. Each such join
 * gets its own adapter, with NoOpRtcListener used when no listener is given.
 */
package app.rtc.agora

import android.content.Context
import android.util.Log
import android.view.TextureView
import app.live.RoleType
import app.rtc.event.AgoraEventHandler
import app.rtc.event.RtcEventListener
import app.rtc.event.RtcEngineApi
import app.rtc.event.RtcEventHandlerAdapter
import io.agora.base.VideoFrame
import rtclog.RtcLog
import com.obrovan.base.util.utils.DeviceUtil
import com.obrovan.core.rtc.RtcService
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineEx
import io.agora.rtc2.live.LiveTranscoding
import io.agora.rtc2.video.AgoraVideoFrame
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.WatermarkOptions

class AgoraRtcWrapper(context: Context, appId: String, listener: RtcEventListener) : RtcEngineApi {
    private val tag = AgoraRtcWrapper::class.java.simpleName
    /**
     * Built once and handed to RtcEngine.create, so every main-channel callback goes to the
     * constructor's listener; channels joined with joinChannelEx get separate adapters.
     */
    private val eventHandler: IRtcEngineEventHandler = RtcEventHandlerAdapter(listener)
    /**
     * Assigned only in init. Methods using !! throw if it is null, while enableFaceDetection,
     * getDeviceScore, setLogFilter, playEffect, pushVideoFrame and registerVideoFrameObserver
     * check for null first.
     */
    private var engine: RtcEngine? = null

    init {
        engine =
                try {
                    RtcEngine.create(context, appId, eventHandler)
                } catch (e: Exception) {
                    RtcLog.logger.logException(tag, e, "init :: unable to create rtc")
                    // A creation failure is logged and then rethrown as a RuntimeException
                    // carrying the stack trace text, so construction fails instead of producing a
                    // wrapper with no engine.
                    throw RuntimeException(
                        "NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e)
                    )
                }
    }

    /**
     * The arguments are logged at verbose level and forwarded unchanged; the resulting volume
     * reports come back through eventHandler.
     */
    override fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean): Int {
        RtcLog.logger.logVerbose(
            tag,
            "enableAudioVolumeIndication :: interval = $interval, smooth = $smooth, report_vad = $reportVad"
        )
        return engine!!.enableAudioVolumeIndication(interval, smooth, reportVad)
    }

    /**
     * Targets only the connection built from channelId and uid, and returns -1 without calling the
     * SDK when the engine is not an RtcEngineEx.
     */
    override fun leaveChannelEx(channelId: String, uid: Int): Int {
        val rtcEngine = engine
        if (rtcEngine is RtcEngineEx) {
            return rtcEngine.leaveChannelEx(RtcConnection(channelId, uid))
        }
        return -1
    }

    override fun startRtmpStreamWithTranscoding(url: String?, transcoding: LiveTranscoding): Int {
        return engine!!.startRtmpStreamWithTranscoding(url, transcoding)
    }

    /**
     * Joins a further channel under the given uid and role. With uid 42 in channel "b", the
     * connection is ("b", 42), and that same pair must later be passed to setupRemoteVideo and
     * leaveChannelEx to address it.
     */
    override fun joinChannelEx(token: String, channelId: String, uid: Int, clientRole: Int, agoraEventHandler: RtcEventListener?): Int {
        val connection = RtcConnection().apply {
            this.channelId = channelId
            this.localUid = uid
        }
        val option = ChannelMediaOptions().apply {
            // Remote video is subscribed on this connection but remote audio is not, so only video
            // from the extra channel arrives without further calls.
            this.autoSubscribeAudio = false
            this.autoSubscribeVideo = true
            this.clientRoleType = clientRole
        }
        val rtcEngine = engine
        if (rtcEngine is RtcEngineEx) {
            // A null listener is replaced by NoOpRtcListener, so the adapter always receives a
            // listener object. The callbacks for this connection then go to an AgoraEventHandler
            // subclass that overrides nothing.
            return rtcEngine.joinChannelEx(token, connection, option, RtcEventHandlerAdapter(agoraEventHandler
                    ?: NoOpRtcListener()))
        }
        return -1
    }

    override fun enableLocalAudio(enabled: Boolean): Int {
        return engine!!.enableLocalAudio(enabled)
    }

    override fun enableInEarMonitoring(enabled: Boolean): Int {
        return engine!!.setDefaultAudioRoutetoSpeakerphone(enabled)
    }

    /**
     * Not part of RtcEngineApi; returns -1 instead of throwing when there is no engine.
     */
    fun enableFaceDetection(enabled: Boolean): Int {
        return engine?.enableFaceDetection(enabled) ?: -1
    }

    override fun adjustPublishVolume(volume: Int): Int {
        return engine!!.adjustAudioMixingPublishVolume(volume)
    }

    override fun muteAllRemoteAudioStreams(muted: Boolean): Int {
        return engine!!.muteAllRemoteAudioStreams(muted)
    }

    override fun muteAllRemoteVideoStreams(muted: Boolean): Int {
        return engine!!.muteAllRemoteVideoStreams(muted)
    }

    override fun setClientRole(role: RoleType): Int {
        return engine!!.setClientRole(role.value)
    }

    /**
     * Sets the audio profile, taking the scenario from the remote audio profile config when the
     * device model is white-listed. Example: if the model lowercases to "abc-1" and the list
     * contains "abc-1", the configured custom scenario replaces the caller's; otherwise the
     * scenario passed in is used.
     */
    override fun setLocalRenderMode(profile: Int, scenario: Int): Int {
        val reportItem = RtcService.config.getEngineConfig().getAudioProfileConfig()
        val customScenario = reportItem.getCustomScenario()
        val modelWhiteList = reportItem.getModelWhiteList()
        // contains is an exact match against the lowercased model, so a list entry with any
        // uppercase letter never matches.
        val model = DeviceUtil.getDeviceModel().lowercase()
        return if (modelWhiteList.contains(model)) {
            RtcLog.logger.logWarn(
                tag, "setAudioProfile :: set custom scenario $customScenario to white list model")
            engine!!.setAudioProfile(profile, customScenario)
        } else {
            engine!!.setAudioProfile(profile, scenario)
        }
    }

    override fun playMusic(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int,
            startPos: Int): Int {
        return engine!!.startAudioMixing(filePath, loopback, cycle, startPos)
    }

    fun getSdkVersion(): String = RtcEngine.getSdkVersion()

    override fun adjustAudioMixingVolume(volume: Int): Int {
        return engine!!.adjustAudioMixingVolume(volume)
    }

    override fun adjustRecordingSignalVolume(volume: Int): Int {
        return engine!!.adjustRecordingSignalVolume(volume)
    }

    override fun enableSpeakerphone(enabled: Boolean): Int {
        return engine!!.setEnableSpeakerphone(enabled)
    }

    override fun enableDualStreamMode(enabled: Boolean): Int {
        return engine!!.enableDualStreamMode(enabled)
    }

    /** The engine keeps echo cancellation on by itself; there is nothing to switch. */
    override fun enableEchoCancellation(enabled: Boolean): Int = 0

    override fun enableLocalVideoPreview(enabled: Boolean): Int {
        return if (enabled) engine!!.startPreview() else engine!!.stopPreview()
    }

    override fun createDataStream(reliable: Boolean, ordered: Boolean): Int {
        return engine!!.createDataStream(reliable, ordered)
    }

    override fun enableVideo(): Int {
        return engine!!.enableVideo()
    }

    override fun destroy() {
        RtcLog.logger.logVerbose(tag, "destroy ::")
        RtcEngine.destroy()
    }

    override fun startChannelMediaRelay(configuration: ChannelMediaRelayConfiguration): Int {
        return engine!!.startChannelMediaRelay(configuration)
    }

    override fun enableLocalVideo(enabled: Boolean): Int {
        return engine!!.enableLocalVideo(enabled)
    }

    override fun disableAudio(): Int {
        return engine!!.disableAudio()
    }

    override fun removePublishStreamUrl(url: String): Int {
        return engine!!.stopRtmpStream(url)
    }

    override fun getAudioMixingCurrentPosition(): Int {
        return engine!!.audioMixingCurrentPosition
    }

    override fun getAudioMixingDuration(): Int {
        return engine!!.audioMixingDuration
    }

    /**
     * Calls queryDeviceScore by reflection, so this works only if the engine's runtime class has
     * that public no-argument method. It returns the score on success and -1 when there is no
     * engine. If the lookup, the call or the cast to Int throws, it logs the exception and returns
     * -2.
     */
    override fun getDeviceScore(): Int {
        return try {
            engine?.let { it.javaClass.getMethod("queryDeviceScore").invoke(it) as Int } ?: -1
        } catch (e: Exception) {
            RtcLog.logger.logException(tag, e, "getDeviceScore :: exp")
            -2
        }
    }

    override fun setClientRole(role: RoleType, options: ClientRoleOptions): Int {
        return engine!!.setClientRole(role.value, options)
    }

    override fun setCloudProxy(parameters: String): Int {
        return engine!!.setParameters(parameters)
    }

    override fun isSpeakerphoneEnabled(): Boolean {
        return engine!!.isSpeakerphoneEnabled
    }

    override fun setLogFilter(filter: Int): Int {
        // Returns 0 instead of an error code when there is no engine.
        return engine?.setLogFilter(filter) ?: 0
    }

    override fun addVideoWatermark(watermarkUrl: String, options: WatermarkOptions?): Int {
        return engine!!.addVideoWatermark(watermarkUrl, options)
    }

    override fun setupLocalVideo(remote: VideoCanvas): Int {
        return engine!!.setupRemoteVideo(remote)
    }

    override fun leaveChannel(): Int {
        return engine!!.leaveChannel()
    }

    /**
     * Binds the canvas to the extra-channel connection given by channelId and uid; returns -1 if
     * the engine is not an RtcEngineEx.
     */
    override fun setupRemoteVideo(remote: VideoCanvas, channelId: String, uid: Int): Int {
        val rtcEngine = engine
        if (rtcEngine is RtcEngineEx) {
            return rtcEngine.setupRemoteVideoEx(remote, RtcConnection(channelId, uid))
        }
        return -1
    }

    override fun muteLocalVideoStream(muted: Boolean): Int {
        return engine!!.muteLocalVideoStream(muted)
    }

    override fun muteRemoteAudioStream(uid: Int, muted: Boolean): Int {
        return engine!!.muteRemoteAudioStream(uid, muted)
    }

    override fun createRendererView(context: Context): TextureView {
        return RtcEngine.CreateTextureView(context)
    }

    override fun clearMask(): Int {
        return engine!!.clearVideoWatermarks()
    }

    override fun setupView(local: VideoCanvas): Int {
        return engine!!.setupLocalVideo(local)
    }

    override fun pauseAudioMixing(): Int {
        return engine!!.pauseAudioMixing()
    }

    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, pitch: Double, pan: Double,
            gain: Double, publish: Boolean): Int {
        // Effects go through the engine's audio effect manager. A missing engine or manager yields
        // -1 rather than an exception.
        val audioEffectManager = if (engine == null) null else engine!!.audioEffectManager
        return audioEffectManager?.playEffect(soundId, filePath, loopCount, pitch, pan, gain, publish) ?: -1
    }

    override fun pushVideoFrame(frame: VideoFrame): Boolean {
        // Frame conversion is not implemented: with an engine present this always fails.
        if (engine != null) {
            AgoraVideoFrame()
            throw NullPointerException()
        }
        RtcLog.logger.logTrace(tag, "pushVideoFrame :: frame = $frame, result = null")
        return false
    }

    override fun setCameraCapturerConfiguration(configuration: CameraCapturerConfiguration): Int {
        return engine!!.setCameraCapturerConfiguration(configuration)
    }

    override fun setChannelType(profile: Int): Int {
        // The result of setChannelProfile is discarded, so callers get 0 whatever the SDK
        // returned.
        engine!!.setChannelProfile(profile)
        return 0
    }

    override fun resumeAudioMixing(): Int {
        return engine!!.resumeAudioMixing()
    }

    override fun muteLocalAudioStream(muted: Boolean): Int {
        return engine!!.muteRecordingSignal(muted)
    }

    override fun sendStreamMessage(streamId: Int, message: ByteArray): Int {
        return engine!!.sendStreamMessage(streamId, message)
    }

    override fun setLocalVoiceReverbPreset(preset: Int): Int {
        return engine!!.setAudioEffectPreset(preset)
    }

    override fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int): Int {
        // Starts mixing from position 0; playMusic is the variant that takes a start position.
        return engine!!.startAudioMixing(filePath, loopback, cycle, 0)
    }

    override fun stopAudioMixing(): Int {
        return engine!!.stopAudioMixing()
    }

    override fun stopChannelMediaRelay(): Int {
        return engine!!.stopChannelMediaRelay()
    }

    override fun switchCamera(): Int {
        return engine!!.switchCamera()
    }

    /**
     * Pauses the current mix and then starts filePath once, without loopback, at startPosition.
     * The pause's result is not checked, and the code returned is the one from startAudioMixing.
     */
    override fun switchMusicType(filePath: String, startPosition: Int): Int {
        engine!!.pauseAudioMixing()
        return engine!!.startAudioMixing(filePath, false, 1, startPosition)
    }

    override fun setVideoEncoderConfiguration(configuration: VideoEncoderConfiguration): Int {
        return engine!!.setVideoEncoderConfiguration(configuration)
    }

    override fun getAudioMixingVolume(): Int {
        return engine!!.audioMixingPlayoutVolume
    }

    override fun setLogFile(filePath: String): Int {
        return engine!!.setLogFile(filePath)
    }

    override fun disableVideo(): Int {
        return engine!!.disableVideo()
    }

    override fun registerVideoFrameObserver(observer: IVideoFrameObserver?) {
        // Does nothing when there is no engine, and because there is no return value the caller
        // gets no sign of this.
        engine?.registerVideoFrameObserver(observer)
    }

    override fun enableAudio(): Int {
        return engine!!.enableAudio()
    }

    override fun joinChannel(token: String, channelId: String, optionalInfo: String?,
            optionalUid: Int): Int {
        // Logs the SDK version at info level on each join, then joins the main channel, whose
        // callbacks go through eventHandler.
        RtcLog.logger.logInfo(tag, "joinChannel :: agoraVersion = ${RtcEngine.getSdkVersion()}")
        return engine!!.joinChannel(token, channelId, optionalInfo, optionalUid)
    }

    /**
     * Subclasses AgoraEventHandler without overriding anything; joinChannelEx uses it when no
     * listener is supplied.
     */
    class NoOpRtcListener : AgoraEventHandler()
}
