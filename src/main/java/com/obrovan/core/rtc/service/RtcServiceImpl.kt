/*
 * Wraps a real-time audio/video engine behind the IRtcService interface and keeps per-channel
 * state on top of it: the channel config, client role, local audio mute state, local video flag,
 * CDN push flag and a timed rule-violation watermark. The constructor builds the engine and
 * prepares its dated log folder. joinChannel stores the config and creates a coroutine scope for
 * the channel, then configures video, audio and role before it joins; leaveChannel undoes that and
 * resets the per-channel fields. Most other methods forward to the engine and record analytics
 * events. Layout, watermark and push helpers read mChannelConfig and agoraRole, so their results
 * depend on whether a channel is joined and which role is active.
 */
package com.obrovan.core.rtc.service

import app.rtc.agora.AgoraRtcWrapper
import analytics.Analytics
import beauty.DefaultProcessor
import rule.BreakRuleListener
import faceunity.FaceunityProcessor
import app.image.ImageLoader
import app.processor.ProcessorManager
import channel.ChannelConfig
import rtcconfig.RtcConfig2
import app.rtc.event.AgoraEventHandler
import app.rtc.event.RtcEngineApi
import app.rtc.event.RtcEventHandler
import app.rtc.event.RtcEventListener
import io.agora.base.VideoFrame
import rtclog.RtcLog
import app.live.RoleType
import app.live.RoomMode
import app.live.RtcVendor
import app.text.StringUtils
import utils.DateFormatUtil
import utils.LifecycleUtils
import app.util2.Md5Hasher
import util.PathJoiner
import videoprocess.VideoProcessor
import videoprocess.VideoSize
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.text.TextUtils
import android.view.TextureView
import com.obrovan.core.rtc.RtcService
import com.obrovan.core.rtc.bean.SuspendInfo
import com.obrovan.core.rtc.config.VideoEncoderConfig
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.live.LiveTranscoding
import io.agora.rtc2.video.AgoraImage
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.ChannelMediaInfo
import io.agora.rtc2.video.ChannelMediaRelayConfiguration
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import io.agora.rtc2.video.WatermarkOptions
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import tasks.TaskRunner






/**
 * Owns one engine instance for its whole life; the engine is created in init and is null only
 * after destroy or a failed creation, after which every rtcEngine?. call does nothing.
 */
class RtcServiceImpl(private val context: Context, private val eventHandler: RtcEventHandler, private val rtcServiceType: RtcVendor,
                     private val rtcConfig: RtcConfig2) : IRtcService {

    /**
     * Set by joinChannel and cleared by leaveChannel; while it is null, encoder sizes, watermark
     * sizes and analytics channel fields fall back to defaults or are left out.
     */
    private var mChannelConfig: ChannelConfig? = null

    /**
     * Set from the engine's join result (true only when it returned 0) and cleared by leaveChannel
     * and resetAgoraManagerParams; setVideoCompositingLayout and pushVideoFrame do nothing while
     * it is false.
     */
    private var mIsJoinChannelInvoked = false

    @JvmField
    val TAG = RtcServiceImpl::class.java.simpleName

    /**
     * Raw string id given to setUid, returned by the uid property.
     */
    private var mUserId = ""

    private var rtcEngine: RtcEngineApi? = null

    /**
     * Current client role; it starts as audience and is replaced by joinChannel and changeRole.
     * The push, watermark and layout helpers branch on it.
     */
    private var agoraRole: RoleType = RoleType.AUDIENCE

    /**
     * Mirrors the last value passed to enableLocalVideo; it gates muteLocalVideoStream and lets
     * enableLocalVideo skip a repeated enable.
     */
    private var isLocalVideoEnabled = false

    /**
     * Path or asset name of the pause mask, cached after the first lookup and never cleared, so
     * later pauses reuse it even after leaving the channel.
     */
    private var mBackgroundMask: String? = null

    /**
     * Frame processor created on join when the feature config enables it; stopped and dropped on
     * leave.
     */
    private var mVideoProcessor: VideoProcessor? = null

    /**
     * Wall-clock millis of the last rule violation. 0 means none, which makes
     * isChannelBreakTheRule false for any current clock value.
     */
    private var breakRuleTime: Long = 0

    /**
     * Length of the violation window, 30000 ms by default; a SuspendInfo with ban_peroid replaces
     * it, and leaveChannel does not restore it.
     */
    private var breakRuleBanPeriod = TimeUnit.SECONDS.toMillis(30)
    /**
     * True while the violation watermark is on the video, so resetBreakRuleWaterMask can tell
     * "expired, must clear" apart from "never set".
     */
    private var breakRuleWaterAdded = false
    private var breakRuleImageUrl: String? = null //违规图片
    /**
     * Holds at most one listener, because registerBreakRuleListener drops the old entry before
     * adding.
     */
    private val breakRuleListeners: ArrayList<BreakRuleListener> = arrayListOf()

    /**
     * Channel id of the last successful join; cleared only when the engine's leave returns 0.
     */
    private var joinedChannelId: String? = null

    /**
     * Numeric uid used for join, relay and view setup; 0 until setUid or setNumId provides a
     * value.
     */
    var mRtcUid: Int = 0

    // 0: not set yet, 1: muted, 2: unmuted
    private var isLocalAudioMute: Int = 0

    /**
     * Last requested recording volume; it is stored even while muted and applied again on unmute.
     */
    private var recordSignalVolume = 100

    /**
     * Per-channel scope with a SupervisorJob, so one failed child does not cancel the others. It
     * is cancelled on leave and on a new join, and that cancels pending pauseVideo work.
     */
    private var channelScope: CoroutineScope? = null

    /**
     * Engine creation runs in the constructor, so a failure there throws out of the constructor.
     */
    init {
        initRtcEngine(context, eventHandler, rtcServiceType)
    }

    /**
     * Sends an analytics event. When a channel config exists it first adds channel id, vendor
     * code, uid and role. The caller's properties run after that, so a key such as "uid" set by
     * the caller replaces the default one.
     */
    private fun apmTrack(eventName: String, properties: (HashMap<String, Any?>.() -> Unit) = {}) {
        Analytics.getInstance().track(eventName) {
            mChannelConfig?.let {
                put("channel_id", it.channelId)
                put("rtc_type", rtcServiceType.code)
                put("uid", mRtcUid.toString())
                put("role", agoraRole.value.toString())
            }
            properties()
        }
    }

    /**
     * Keeps only the log folders for today and the six days before it, and deletes every other
     * entry under the log root recursively.
     */
    private fun cleanUpLog() {
        val dirNameList = mutableListOf<File>()
        try {
            // For i in 0..6 one date is built by subtracting i days. A lenient Calendar rolls into
            // the previous month when the day goes below 1. getLogDirBy also creates each kept
            // folder.
            for (i in 0..6) {
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - i)
                dirNameList.add(getLogDirBy(calendar.time))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the kept-date list cannot be built, nothing is deleted; this avoids removing
            // current logs by mistake.
            return
        }
        try {
            val files: Array<out File>? = getMLogRootDir().listFiles()
            // Compares whole File paths. Any file or folder under the root whose path is not one
            // of the seven dated folders is removed.
            files?.forEach { file: File ->
                if (!dirNameList.contains(file)) {
                    file.deleteRecursively()
                    RtcLog.logger.logVerbose(TAG, "cleanUpLoad :: log = $file")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Synchronized so that two callers cannot build two engines at the same time. Only the AGORA
     * vendor is supported; any other vendor is logged and throws.
     */
    @Synchronized
    private fun createRtcEngineInstance(d: RtcEventListener?, c: RtcVendor): RtcEngineApi {
        val rtcEngine = when (c) {
            RtcVendor.AGORA -> {
                // A null listener is replaced by a no-op listener, so the factory always gets a
                // callback target.
                RtcService.engineFactory(context, RtcService.config.getAppId(), d ?: AgoraRtcWrapper.NoOpRtcListener())
            }
            else -> {
                RtcLog.logger.logError(TAG, "createRtcEngineInstance :: unSupport rtc service, type = $c")
                throw RuntimeException("UnSupport rtc type $c")
            }
        }

        rtcEngine.apply {
            // The SDK version is logged only when the engine is an AgoraRtcWrapper; otherwise the
            // log shows null.
            RtcLog.logger.logDebug(TAG, "createRtcEngineInstance :: type = $c, version = ${(this as? AgoraRtcWrapper)?.getSdkVersion()}")
        }

        return rtcEngine
    }

    override val deviceScore: Int get() {
        // Returns 0 when no engine exists, for example after destroy.
        return rtcEngine?.getDeviceScore() ?: 0
    }

    /**
     * Builds a TextureView for a uid. For the uid that matches mRtcUid, a new view is bound with
     * setupView and mirrorMode 2. For any other uid, the engine creates the renderer and binds it
     * with setupLocalVideo. Both paths send an analytics event whose "uid" is the requested uid.
     */
    override fun getTextureView(uid: Int, channelId: String?): TextureView? {
        val textureView: TextureView?
        if (uid == mRtcUid) {
            textureView = TextureView(context)
            val ret = rtcEngine?.setupView(VideoCanvas(textureView, 1, uid).apply { mirrorMode = 2 })
            RtcLog.logger.logAssertRemote(TAG, "getTextureView :: uid = $uid, channelId = $channelId ret = $ret", true)
        } else {
            textureView = rtcEngine?.createRendererView(context)
            val ret = rtcEngine?.setupLocalVideo(VideoCanvas(textureView, 1, uid))
            RtcLog.logger.logAssertRemote(TAG, "getTextureView :: uid = $uid, channelId = $channelId, using for pull, result = $ret", true)
        }
        apmTrack("/core/rtc/get_texture_view") {
            put("uid", uid.toString())
        }
        return textureView
    }

    /**
     * Binds a renderer for a remote uid inside the given channel; a null channel id becomes an
     * empty string, and the local mRtcUid is passed as the connection's own uid.
     */
    override fun getTextureViewEx(uid: Int, channelId: String?): TextureView? {
        val textureView = rtcEngine?.createRendererView(context)
        val ret = rtcEngine?.setupRemoteVideo(VideoCanvas(textureView, 1, uid), channelId
                ?: "", mRtcUid)
        RtcLog.logger.logAssertRemote(TAG, "getTextureView :: uid = $uid, channelId = $channelId, using for pull, result = $ret", true)
        return textureView
    }

    /**
     * Null handlers are ignored, so it is safe to pass an optional listener directly.
     */
    override fun registerEventHandler(handler: RtcEventListener?) {
        RtcLog.logger.logAssertRemote(TAG, "registerEventHandler :: handler = $handler", true)
        handler?.let {
            eventHandler.register(it)
        }
    }

    override fun unRegisterEventHandler(handler: RtcEventListener?) {
        RtcLog.logger.logAssertRemote(TAG, "unRegisterEventHandler :: handler = $handler", true)
        handler?.let {
            eventHandler.unregister(it)
        }
    }

    override fun clearEventHandler() {
        RtcLog.logger.logAssertRemote(TAG, "clearEventHandler :: ", true)
        eventHandler.clear()
    }

    override val isEnabledCustomVideoCapture: Boolean get() {
        return rtcConfig.isCustomVideoCaptureEnabled()
    }

    /**
     * Log files rotate by hour: each file is named MM-dd-HH.log and placed inside that day's
     * yyyy-MM-dd folder.
     */
    private fun getLogFile(date: Date): File {
        val formatDate = DateFormatUtil.format(date, "MM-dd-HH")
        val logFileName = "$formatDate.log"
        return File(getLogDirBy(date), logFileName)
    }

    override val role: RoleType get() {
        return agoraRole
    }

    override val isJoinChannelInvoked: Boolean get() {
        return mIsJoinChannelInvoked
    }

    /**
     * Only flips the camera flag in the stored config. It has no effect before join, and it
     * affects the engine only on a later enableLocalVideo, which reads the flag for the preview.
     */
    override fun setEnableVideo(enable: Boolean) {
        RtcLog.logger.logVerbose(TAG, "setEnableVideo :: enable = $enable")
        mChannelConfig?.videoConfig?.setCameraEnabled(enable)
    }

    /**
     * Applies the encoder config and enables local video only when the channel's video is on.
     * Otherwise engine video is disabled and an analytics event records this.
     */
    override fun enableVideo(config: VideoEncoderConfig?) {
        if (mChannelConfig?.videoConfig?.isVideoEnabled() == true) {
            RtcLog.logger.logVerbose(TAG, "enableVideo :: config = $config")
            setVideoEncoderConfig(config)
            rtcEngine?.enableVideo()
            enableLocalVideo(true)
        } else {
            rtcEngine?.disableVideo()
            RtcLog.logger.logDebugRemote(TAG, "enableVideo :: video is disabled for matching room", true)
            apmTrack("/core/rtc/disable_video")
        }
    }

    override fun isVideoEnabled(): Boolean {
        return mChannelConfig?.videoConfig?.isVideoEnabled() == true
    }

    /**
     * Creates the dated folder if needed and returns it even if creation fails, so callers always
     * get a path.
     */
    private fun getLogDirBy(date: Date): File {
        val formatDate = DateFormatUtil.format(date, "yyyy-MM-dd")
        val file = File(getMLogRootDir(), formatDate)
        try {
            if (!file.exists()) {
                file.mkdirs()
            }
        } catch (e: Exception) {
        }
        return file
    }

    /**
     * The root is filesDir/service/<vendor in lower case>. If building it throws, it falls back to
     * filesDir/agora without creating that folder.
     */
    private fun getMLogRootDir(): File {
        return try {
            val path = PathJoiner.join(context.filesDir.absolutePath, "service", rtcServiceType.toString().lowercase())
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            File(context.filesDir, "agora")
        }
    }

    override val logDir: File get() {
        return getMLogRootDir()
    }

    /**
     * Null or empty URLs are ignored, so an existing push URL cannot be erased through this
     * method; the two-argument setVideoCompositingLayout can erase it.
     */
    override fun setPushUrl(url: String?) {
        RtcLog.logger.logVerbose(TAG, "setPushUrl :: url = $url")
        if (!TextUtils.isEmpty(url)) {
            mChannelConfig?.pushUrl = url ?: ""
        }
    }

    override fun adjustAudioMixingVolume(volume: Int) {
        RtcLog.logger.logVerbose(TAG, "adjustAudioMixingVolume :: volume = $volume")
        rtcEngine?.adjustAudioMixingVolume(volume)
    }

    override fun startAudioMixing(filePath: String?, loopBack: Boolean, replace: Boolean, cycle: Int) {
        RtcLog.logger.logDebug(TAG, "startAudioMixing :: filePath = $filePath, loopBack = $loopBack, replace = $replace, cycle = $cycle")
        rtcEngine?.startAudioMixing(filePath, loopBack, replace, cycle)
    }

    override val numId: Int get() {
        return mRtcUid
    }

    override val serviceType: RtcVendor get() {
        return rtcServiceType
    }

    /**
     * Does nothing unless local video is enabled, so a mute before enableLocalVideo(true) is lost.
     */
    override fun muteLocalVideoStream(mute: Boolean) {
        if (isLocalVideoEnabled) {
            RtcLog.logger.logVerbose(TAG, "muteLocalVideoStream :: mute = $mute")
            rtcEngine?.muteLocalVideoStream(mute)
        }
    }

    override val channelId: String? get() {
        return joinedChannelId
    }

    /**
     * Stores the volume every time but sends it to the engine only when not muted (state 0 or 2).
     * A later unmute in muteLocalAudioStream applies the stored value.
     */
    override fun adjustRecordingSignalVolume(volume: Int) {
        RtcLog.logger.logVerbose(TAG, "adjustRecordingSignalVolume :: volume = $volume")
        recordSignalVolume = volume
        if (isLocalAudioMute != 1) {
            rtcEngine?.adjustRecordingSignalVolume(recordSignalVolume)
        }
    }

    /**
     * Creates the engine, sets its log filter and points its log at the current hourly file after
     * pruning old folders. Log setup errors are logged and swallowed. Engine creation errors are
     * logged remotely and rethrown.
     */
    private fun initRtcEngine(context: Context, eventHandler: AgoraEventHandler?, serviceType: RtcVendor) {
        try {
            RtcLog.logger.logAssertRemote(TAG, "initRtcEngine :: rtc type = $serviceType", true)
            rtcEngine = createRtcEngineInstance(eventHandler, serviceType)
            rtcEngine?.apply {
                setLogFilter(15)

                try {
                    cleanUpLog()
                    val logFile = getLogFile(Date())
                    setLogFile(logFile.absolutePath)
                    RtcLog.logger.logDebug(TAG, "initRtcEngine :: setLogFile = $logFile")
                } catch (e: Exception) {
                    RtcLog.logger.logException(TAG, e, "initRtcEngine :: setLogFile error")
                    e.printStackTrace()
                }
            }

            Analytics.getInstance().track("/core/rtc/create_engine") {
                put("device_score", deviceScore)
            }
        } catch (e: Exception) {
            RtcLog.logger.logExceptionRemote(TAG, e, "initRtcEngine :: create rtcEngine fail", true)
            throw e
        }
    }

    /**
     * Returns 110 when the channel id or token is blank, 5 when there is no engine, otherwise the
     * engine's join code (or -1 if the engine returned nothing). On the valid path, all media
     * setup is applied before the engine's join call, in this order.
     */
    override fun joinChannel(channelConfig: ChannelConfig): Int {
        val role = channelConfig.role
        val channelId = channelConfig.channelId
        // Both the channel id and the token must be non-blank. Blank input never reaches the
        // engine and leaves the previous config untouched.
        return if (!(channelId.isBlank() || channelConfig.token.isBlank())) {
            if (rtcEngine == null) {
                apmTrack("/core/rtc/join_channel") {
                    put("channel_id", channelId)
                }
                RtcLog.logger.logError(TAG, "joinChannel :: error, engine is null!")
                return 5
            }
            try {
                // Any scope left from an earlier join is cancelled before a new one replaces it,
                // so coroutines of the old channel cannot act on the new one.
                channelScope?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            channelScope = CoroutineScope(SupervisorJob() + CoroutineName("Channel-$channelId"))

            // The config and role are stored before media setup because setVideoEncoderConfig,
            // enableLocalVideo and muteLocalAudioStream below read them.
            mChannelConfig = channelConfig
            agoraRole = channelConfig.role
            apmTrack("/core/rtc/join_channel") {
                put("channel_id", channelId)
            }

            RtcLog.logger.logInfo(
                    TAG, "joinChannel :: channelId = $channelId, config = $channelConfig")

            // Resetting the mute state to 0 makes the muteLocalAudioStream call below always reach
            // the engine, whichever value it gets.
            pushSuccess = false
            isLocalAudioMute = 0

            rtcEngine?.setChannelType(1)

            // The processor name selects the processor class; "faceunity" maps to
            // FaceunityProcessor and any other name to DefaultProcessor. The processor is sized
            // from the clamped encoder dimensions, so an invalid configured size still yields a
            // valid frame size.
            if (RtcService.config.getFeatureConfig().isVideoProcessorEnabled()) {
                val processorClass = when (channelConfig.videoConfig.getProcessorName()) {
                    "faceunity" -> {
                        FaceunityProcessor::class.java
                    }
                    else -> {
                        DefaultProcessor::class.java
                    }
                }
                // Calling this also copies the config values into mChannelConfig.videoConfig when
                // width and height are positive.
                val configuration = getAgoraVideoEncoderConfiguration(
                    VideoEncoderConfig(
                    channelConfig.videoConfig.getBitrate(),
                    channelConfig.videoConfig.getFrameRate(), channelConfig.videoConfig.getWidth(), channelConfig.videoConfig.getHeight(),
                    captureWidth = channelConfig.videoConfig.getCaptureWidth(), captureHeight = channelConfig.videoConfig.getCaptureHeight()))

                val processor = VideoProcessor(
                            ProcessorManager.createProcessor(processorClass, channelConfig.processorConfig, true),
                            VideoSize(configuration.dimensions.width, configuration.dimensions.height),
                            )
                mVideoProcessor = processor
                rtcEngine?.registerVideoFrameObserver(processor)
            }

            // Engine video and audio are always turned on here; a channel with video disabled then
            // turns local capture off in the branch below.
            rtcEngine?.enableVideo()
            rtcEngine?.enableAudio()

            if (channelConfig.videoConfig.isVideoEnabled()) {
                if (channelConfig.videoConfig.isHw265Enabled()) {
                    // 设置数据
                    rtcEngine?.setCloudProxy("{\"che.video.h265_dec_enable\":true}")
                    // All three H.265 switches are sent only when the video config asks for
                    // hardware H.265.
                    rtcEngine?.setCloudProxy("{\"che.video.hw265_enc_enable\":1}")
                    rtcEngine?.setCloudProxy("{\"che.video.videoCodecIndex\":2}")
                }

                setVideoEncoderConfig(VideoEncoderConfig(
                        channelConfig.videoConfig.getBitrate(),
                        channelConfig.videoConfig.getFrameRate(), channelConfig.videoConfig.getWidth(), channelConfig.videoConfig.getHeight(),
                        captureWidth = channelConfig.videoConfig.getCaptureWidth(), captureHeight = channelConfig.videoConfig.getCaptureHeight()))

                enableLocalVideo(true)
            } else {
                enableLocalVideo(false)
            }

            if (RtcService.config.getFeatureConfig().getSwitches().enableHwDecode) {
                rtcEngine?.setCloudProxy("{\"engine.video.enable_hw_decoder\": true}")
            }

            if (RtcService.config.getFeatureConfig().getSwitches().enableCameraCaptureConfig) {
                // A camera facing value of 0 selects the front camera and any other value the rear
                // camera. The capture format reuses the configured capture size and frame rate.
                rtcEngine?.setCameraCapturerConfiguration(CameraCapturerConfiguration(
                                                            if (channelConfig.videoConfig.getCameraFacing() == 0)
                                                                    CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT
                                                            else
                                                                    CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR,
                                                            CameraCapturerConfiguration.CaptureFormat().apply {
                                                                width = channelConfig.videoConfig.getCaptureWidth()
                                                                height = channelConfig.videoConfig.getCaptureHeight()
                                                                fps = channelConfig.videoConfig.getFrameRate()
                                                            }))
            }

            val aConfig = channelConfig.audioConfig
            // For enabled audio, the recording volume is first set to 200. When the config is not
            // muted, muteLocalAudioStream then applies recordSignalVolume (100 after a leave), so
            // the 200 remains only when the stream starts muted.
            if (aConfig.isEnabled()) {
                rtcEngine?.enableSpeakerphone(true)
                rtcEngine?.adjustRecordingSignalVolume(200)
                muteLocalAudioStream(aConfig.isMuted())
                rtcEngine?.setLocalRenderMode(aConfig.getProfile().value, aConfig.getScenario().value)
            } else {
                rtcEngine?.enableSpeakerphone(false)
            }

            rtcEngine?.enableAudioVolumeIndication(255, 3, true)

            // The engine's own setClientRole is called directly here, so the low-latency audience
            // option in the private setClientRole is not applied at join.
            rtcEngine?.setClientRole(role)
            rtcEngine?.enableEchoCancellation(channelConfig.echoCancellation)

            // Joins with mRtcUid, which stays 0 unless setUid or setNumId supplied a value.
            val result = rtcEngine?.joinChannel(channelConfig.token, channelId, null, mRtcUid)
            if (result == 0) {
                joinedChannelId = channelId
            }
            // The join flag follows the engine result, so a non-zero code leaves the service "not
            // joined" and blocks layout and frame pushing.
            mIsJoinChannelInvoked = (result == 0)

            RtcLog.logger.logVerbose(
                    TAG, "joinChannel :: result = $result, uid = $mRtcUid, " +
                    "channelId = $channelId, token = ***  " +
                    "source = ${channelConfig.source}, facing = ${channelConfig.videoConfig.getCameraFacing()}")

            Analytics.monitor().trackCode("agora_monitor", "join_channel_code", if (result == 0) "0" else "1") {
                put("code", result.toString())
            }

            // rtcEngine was checked above, but it is a mutable var, so a null result is mapped to
            // -1.
            result ?: -1
        } else {
            RtcLog.logger.logError(TAG, "joinChannel :: error, channelId or accessToken is not valid : channelId = $channelId, " +
                    "accessToken = ***  source = ${channelConfig.source}")

            apmTrack("/core/rtc/join_channel") {
                put("channel_id", channelId)
            }

            110
        }
    }

    /**
     * Joins an extra channel on the same engine: video is enabled and audio is disabled
     * engine-wide, and the returned value is reported as "uid" in analytics, replacing the default
     * uid.
     */
    override fun joinChannelEx(token: String?, channelId: String?, clientRole: RoleType, source: String, d: RtcEventListener?) {
        rtcEngine?.enableVideo()
        rtcEngine?.disableAudio()

        val ret = rtcEngine?.joinChannelEx(token ?: "", channelId ?: "", mRtcUid, clientRole.value, d)

        apmTrack("/core/rtc/create_rtc_channel") {
            put("channel_id", channelId.orEmpty())
            put("uid", ret.toString())
        }
    }

    override fun leaveChannelEx(channelId: String?) {
        val ret = rtcEngine?.leaveChannelEx(channelId ?: "", mRtcUid)

        apmTrack("/core/rtc/leave_rtc_channel") {
            put("channel_id", channelId ?: "")
            put("code", ret.toString())
        }
    }

    /**
     * Stores the push URL even when null (as an empty string) before the layout update, unlike
     * setPushUrl.
     */
    override fun setVideoCompositingLayout(uidArray: IntArray, pushUrl: String?) {
        mChannelConfig?.pushUrl = pushUrl ?: ""
        setVideoCompositingLayout(uidArray)
    }

    override fun sendStreamMessage(streamId: Int, message: ByteArray) {
        RtcLog.logger.logVerbose(TAG, "sendStreamMessage :: streamId = $streamId")
        rtcEngine?.sendStreamMessage(streamId, message)
    }

    /**
     * With a mask URL, the mask image is laid over the whole encoded frame on the main thread; the
     * size falls back to 320x320 when no config exists. After one second, the stream is muted only
     * if the app is in the background. Without a mask, the stream is muted at once.
     */
    override fun pauseVideo() {
        val avatarMask = mChannelConfig?.videoConfig?.getMaskUrl() ?: ""
        if (!avatarMask.isBlank()) {
            val url = avatarMask
            // Runs in channelScope, so leaving or rejoining within the one-second delay cancels
            // the pending mute. If no channel scope exists, nothing runs.
            channelScope?.launch(Dispatchers.Main) {
                val mask = getBackgroundVideoMask(url)
                val ret = rtcEngine?.addVideoWatermark(mask, WatermarkOptions().apply {
                    visibleInPreview = true
                    positionInPortraitMode.apply {
                        x = 0
                        y = 0
                        width = mChannelConfig?.videoConfig?.getWidth() ?: 320
                        height = mChannelConfig?.videoConfig?.getHeight() ?: 320
                    }
                })
                RtcLog.logger.logDebug(TAG, "pauseVideo :: url = $url, mask = $mask, ret = $ret")

                delay(1000)

                if (!RtcService.isForeground()) {
                    // 后台情况下，没有用摄像头，只能设置为false
                    muteLocalVideoStream(true)
                }
            }
        } else {
            RtcLog.logger.logDebug(TAG, "pauseVideo :: no mask")
            muteLocalVideoStream(true)
        }
    }

    override fun muteAllRemoteAudioStream(mute: Boolean) {
        rtcEngine?.muteAllRemoteAudioStreams(mute)
    }

    override fun muteRemoteAudioStream(uid: Int, mute: Boolean) {
        rtcEngine?.muteRemoteAudioStream(uid, mute)
    }

    /**
     * Keeps a three-state flag (0 unknown, 1 muted, 2 unmuted) and reaches the engine only when
     * the state changes. Calling mute(true) twice returns false the second time with no engine
     * call. Returns true only when a change was made and the engine returned 0.
     */
    override fun muteLocalAudioStream(mute: Boolean, source: String?): Boolean {
        val isMute: Int = if (mute) 1 else 2
        return if (isMute != isLocalAudioMute) {
            RtcLog.logger.logVerbose(TAG, "muteLocalAudioStream :: mute = $mute source = $source")
            isLocalAudioMute = isMute
            // On unmute, the stored recording volume is applied again and the publish volume is
            // set to 100. On mute, the publish volume goes to 0 in addition to the engine mute.
            if (isLocalAudioMute == 2) {
                rtcEngine?.adjustRecordingSignalVolume(recordSignalVolume)
                rtcEngine?.adjustPublishVolume(100)
            } else {
                rtcEngine?.adjustPublishVolume(0)
            }
            val ret = rtcEngine?.muteLocalAudioStream(mute)
            apmTrack("/core/rtc/mute_local_audio") {
                put("mute", mute.toString())
                put("source", source.orEmpty())
            }
            ret == 0
        } else {
            false
        }
    }

    override fun muteAllRemoteVideoStream(mute: Boolean) {
        rtcEngine?.muteAllRemoteVideoStreams(mute)
    }

    /**
     * Tears down in a fixed order: analytics (only if joined), frame observer detach before the
     * processor stops, scope cancel, engine leave, push removal, audio/video disable, then reset
     * of per-channel fields.
     */
    override fun leaveChannel() {
        RtcLog.logger.logVerboseRemote(TAG, "leaveChannel :: mainThread = ${LifecycleUtils.isMainThread(context)}, " +
                "channelId = ${mChannelConfig?.channelId}", true)
        if (isJoinChannelInvoked) {
            Analytics.getInstance().track("/core/rtc/leave_channel") {
                put("rtc_type", rtcServiceType.code)
                put("channel_id", mChannelConfig?.channelId.orEmpty())
                put("uid", mRtcUid.toString())
                put("role", agoraRole.value.toString())
                put("enable_video", isVideoEnabled().toString())
                put("thread", Thread.currentThread().name)
            }
        }

        // Detaches the processor from the engine before it is stopped and released below.
        rtcEngine?.registerVideoFrameObserver(null)

        mVideoProcessor?.stop()
        mVideoProcessor = null

        try {
            channelScope?.cancel()
        } catch (e: Exception) {
        }
        channelScope = null

        val ret = rtcEngine?.leaveChannel()

        // If the engine leave fails, joinedChannelId stays set and channelId still reports it; the
        // join flag is cleared in either case.
        if (ret == 0) {
            joinedChannelId = null
        }
        mIsJoinChannelInvoked = false

        removePublishStream()
        rtcEngine?.disableAudio()
        rtcEngine?.disableVideo()

        RtcLog.logger.logInfo(TAG, "rtc_engine :: leaveChannel :: code = $ret")

        Analytics.monitor().trackCode(
                "agora_monitor", "leave_channel_code", ret.toString()) {
            put("channel_id", mChannelConfig?.channelId.orEmpty())
        }

        // The config is cleared before enableLocalVideo(false), so the preview is disabled and the
        // analytics event carries an empty channel id.
        mChannelConfig = null

        enableLocalVideo(false)
        mIsJoinChannelInvoked = false
        breakRuleWaterAdded = false
        breakRuleTime = 0
        breakRuleImageUrl = null

        // Restores the audio defaults so that the next join's mute call is applied and the next
        // unmute uses volume 100.
        isLocalAudioMute = 0
        recordSignalVolume = 100
    }

    /**
     * Keeps a single listener: registering a second one removes the first, even when it is the
     * same object.
     */
    override fun registerBreakRuleListener(listener: BreakRuleListener) {
        if (breakRuleListeners.size >= 1) {
            breakRuleListeners.removeAt(0)
        }
        breakRuleListeners.add(listener)
    }

    override fun clearBreakRuleListener() {
        breakRuleListeners.clear()
    }

    override fun unRegisterBreakRuleListener(listener: BreakRuleListener) {
        breakRuleListeners.remove(listener)
    }

    /**
     * The ban period is replaced only when the info carries one; the image URL is always replaced,
     * so a null info clears it. The violation time then starts through the no-argument overload.
     */
    override fun setChannelBreakTheRule(context: Context?, breakRule: SuspendInfo?) {
        RtcLog.logger.logVerbose(TAG, "setChannelBreakTheRule :: msg = $breakRule")
        this.breakRuleBanPeriod = breakRule?.ban_peroid ?: this.breakRuleBanPeriod
        this.breakRuleImageUrl = breakRule?.img_url
        setChannelBreakTheRule()

        if (agoraRole == RoleType.PRESENT && breakRule != null && !TextUtils.isEmpty(breakRule.msg)) {
            breakRule.msg
        }
    }

    /**
     * Starts the violation window now and runs a layout update. While joined, this adds the
     * watermark and notifies the listener; when not joined, only the timestamp changes.
     */
    override fun setChannelBreakTheRule() {
        RtcLog.logger.logVerbose(TAG, "setChannelBreakTheRule :: ")
        breakRuleTime = System.currentTimeMillis()
        setVideoCompositingLayout(IntArray(0))
    }

    /**
     * Blank paths are only logged. Otherwise the music is mixed for one cycle, with replace passed
     * to the engine as its second flag.
     */
    override fun playMusic(filePath: String?, replace: Boolean) {
        if (filePath.isNullOrBlank()) {
            RtcLog.logger.logWarn(TAG, "playMusic :: path is empty")
        } else {
            RtcLog.logger.logDebug(TAG, "playMusic :: path = $filePath, loopBack = $replace")
            rtcEngine?.startAudioMixing(filePath, replace, false, 1)
        }
    }

    override fun pauseAudioMixing() {
        RtcLog.logger.logDebug(TAG, "pauseAudioMixing ::")
        rtcEngine?.pauseAudioMixing()
    }

    override fun setIsPlayAudioMixing(isPlay: Boolean) {
        RtcLog.logger.logVerbose(TAG, "setIsPlayAudioMixing :: isPlay = $isPlay")
    }

    /**
     * Plays the bundled applause asset under a fixed sound id; playLaugh does the same with the
     * laughter asset.
     */
    override fun playApplaud(loopCount: Int, publish: Boolean) {
        RtcLog.logger.logVerbose(TAG, "playApplaud :: loopCount = $loopCount, publish = $publish")
        playEffect(10003, "/assets/applause.mp3", loopCount, publish)
    }

    override fun stopMusic() {
        RtcLog.logger.logDebug(TAG, "stopMusic ::")
        rtcEngine?.stopAudioMixing()
    }

    override fun resumeAudioMixing() {
        RtcLog.logger.logDebug(TAG, "resumeAudioMixing ::")
        rtcEngine?.resumeAudioMixing()
    }

    override fun switchMusicType(path: String, position: Int) {
        RtcLog.logger.logDebug(TAG, "switchMusicType :: path = $path, position = $position")
        rtcEngine?.switchMusicType(path, position)
    }

    override fun playLaugh(loopCount: Int, publish: Boolean) {
        RtcLog.logger.logVerbose(TAG, "playLaugh :: loopCount = $loopCount, publish = $publish")
        playEffect(10002, "/assets/laughter.mp3", loopCount, publish)
    }

    override fun getAudioMixingDuration(): Int {
        return rtcEngine?.getAudioMixingDuration() ?: 0
    }

    /**
     * Unmutes first (still gated by local video being on) and then clears any mask or watermark,
     * including the violation one.
     */
    override fun resumeVideo() {
        muteLocalVideoStream(false)
        val ret = rtcEngine?.clearMask()
        RtcLog.logger.logDebug(TAG, "resumeVideo :: clearMask = $ret")
    }

    override fun setLocalVoiceReverbPreset(preset: Int) {
        RtcLog.logger.logVerbose(TAG, "setLocalVoiceReverbPreset :: preset = $preset")
        rtcEngine?.setLocalVoiceReverbPreset(preset)
    }

    /**
     * Frames are dropped with a warning until a join has succeeded. A false engine result, or no
     * engine at all, is logged as a failure.
     */
    override fun pushVideoFrame(frame: VideoFrame) {
        if (!isJoinChannelInvoked) {
            RtcLog.logger.logWarn(TAG, "pushVideoFrame :: not joined : frame = $frame")
            return
        }
        if (rtcEngine?.pushVideoFrame(frame) == true) {
            RtcLog.logger.logVerbose(TAG, "pushVideoFrame :: success : frame = $frame")
        } else {
            RtcLog.logger.logError(TAG, "pushVideoFrame :: failed : frame = $frame")
        }
    }

    /**
     * Returns -1 when the source, the destination or the engine is missing; otherwise it returns
     * the engine's code. The destination's channel name is used as its key in the relay config.
     */
    override fun startChannelMediaRelay(src: ChannelMediaInfo?, destArray: ChannelMediaInfo?): Int {
        RtcLog.logger.logVerboseRemote(TAG, "startChannelMediaReplay ::", true)
        var ret = -1
        src?.let {
            destArray?.let {
                val mediaConfig = ChannelMediaRelayConfiguration()
                mediaConfig.setSrcChannelInfo(src)
                mediaConfig.setDestChannelInfo(destArray.channelName, destArray)
                ret = rtcEngine?.startChannelMediaRelay(mediaConfig) ?: -1
            }
        }
        return ret
    }

    override fun stopChannelMediaRelay() {
        RtcLog.logger.logVerboseRemote(TAG, "stopChannelMediaRelay ::", true)
        rtcEngine?.stopChannelMediaRelay()
    }

    override fun createChannelMediaInfo(channelName: String?, token: String?, uid: Int): ChannelMediaInfo {
        RtcLog.logger.logVerbose(TAG, "createChannelMediaInfo ::")
        return ChannelMediaInfo(channelName, token, uid)
    }

    override fun switchSpeakerPhone(enable: Boolean): Boolean {
        RtcLog.logger.logVerbose(TAG, "switchSpeakerPhone :: enable = $enable")
        val ret = rtcEngine?.enableSpeakerphone(enable)
        return ret == 0
    }

    /**
     * Accepts only an all-digit string that fits in an Int. For example "12345" gives 12345, while
     * "", "-5", "a1" or "99999999999" give 0. The raw string is kept in any case.
     */
    override fun setUid(uid: String) {
        mUserId = uid
        val numId = uid.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }
        mRtcUid = numId?.toIntOrNull() ?: 0
        RtcLog.logger.logAssertRemote(TAG, "rtc_numid -> setUid :: mUserId = $mUserId, rtcUid = $mRtcUid", true)

        apmTrack("/core/rtc/set_uid") {
            put("uid", uid)
        }
    }

    /**
     * Takes effect only while the numeric uid is still 0, so a value from setUid takes priority.
     */
    override fun setNumId(numId: Int) {
        RtcLog.logger.logAssertRemote(TAG, "rtc_numid -> setNumId :: mRtcUid = $mRtcUid, numId = $numId", true)
        if (mRtcUid == 0) {
            mRtcUid = numId
        }
    }

    override fun switchCamera(): Boolean {
        val ret = rtcEngine?.switchCamera()
        return ret == 0
    }

    /**
     * Refuses to play when there is no engine or the path is empty. Otherwise it plays once from
     * the given position.
     */
    override fun playMusic(filePath: String?, position: Int) {
        if (rtcEngine == null || TextUtils.isEmpty(filePath)) {
            RtcLog.logger.logError(TAG, "playMusic :: error, something wrong, filePath = $filePath")
        } else {
            RtcLog.logger.logDebug(TAG, "playMusic :: filePath = $filePath")
            rtcEngine?.playMusic(filePath, false, false, 1, position)
        }
    }

    /**
     * The action text only labels the log; every call clears all watermarks and masks on the
     * engine.
     */
    override fun clearWatermark(action: String?) {
        RtcLog.logger.logVerbose(TAG, "clearWaterMark ::")
        RtcLog.logger.logVerbose(TAG, "clearWatermark action = $action")
        rtcEngine?.clearMask()
    }

    /**
     * Detaches the view for the uid by binding a canvas with no view.
     */
    override fun releaseRemoteVideo(uid: Int) {
        RtcLog.logger.logDebug(TAG, "releaseRemoteVideo :: uid=$uid")
        rtcEngine?.setupLocalVideo(VideoCanvas(null, 1, uid))
    }

    /**
     * Builds portrait watermark options anchored at (0,0) with the given size, visible in the
     * local preview as well.
     */
    private fun getOption(width: Int, height: Int): WatermarkOptions {
        val options = WatermarkOptions()
        options.visibleInPreview = true
        options.positionInPortraitMode = WatermarkOptions.Rectangle()
        options.positionInPortraitMode.x = 0
        options.positionInPortraitMode.y = 0
        options.positionInPortraitMode.width = width
        options.positionInPortraitMode.height = height
        return options
    }

    /**
     * A repeated enable returns early; a disable always goes to the engine. The preview is turned
     * on only when enabling and the channel config has the camera on, so with no config the
     * preview stays off.
     */
    override fun enableLocalVideo(enable: Boolean) {
        if (enable && isLocalVideoEnabled) {
            RtcLog.logger.logWarn(TAG, "enableLocalVideo :: local video already enabled")
            return
        }

        RtcLog.logger.logInfoRemote(TAG, "enableLocalVideo :: enable = $enable", true)
        rtcEngine?.enableLocalVideo(enable)
        rtcEngine?.enableLocalVideoPreview(enable && mChannelConfig?.videoConfig?.isCameraEnabled() == true)
        isLocalVideoEnabled = enable
        apmTrack("/core/rtc/enable_local_video") {
            put("channel_id", mChannelConfig?.channelId.orEmpty())
            put("enable", enable.toString())
        }
    }

    /**
     * Stores the new role first, so the helpers below already see it. Moving from any broadcasting
     * role to audience removes the CDN push but keeps pushSuccess true. Then the role is set, the
     * microphone follows active (muted when false), and broadcasters get audio plus video when the
     * channel has video on. An audience member loses local video only when closeVideo is true.
     */
    override fun changeRole(clientRole: RoleType, config: VideoEncoderConfig, active: Boolean, closeVideo: Boolean) {

        val lastRole = agoraRole
        RtcLog.logger.logDebug(TAG, "changeRole :: clientRole = $clientRole, isJoinChannelInvoked = $mIsJoinChannelInvoked " +
                "enableLocalAudio = $active, config = $config")

        agoraRole = clientRole

        // 由主播转为观众时，停止推流
        if (lastRole != RoleType.AUDIENCE && clientRole == RoleType.AUDIENCE) {
            // Passes false so pushSuccess stays set; pushToCDN will not push again until
            // joinChannel or another call resets the flag.
            removePublishStream(false)
        }

        setClientRole(clientRole)

        // set mute if requestong mic
        muteLocalAudioStream(!active, "changeRole")

        // enable video for speaker
        if (clientRole != RoleType.AUDIENCE) {
            // Speakers always get audio enabled; their video depends on the channel's video flag,
            // and enableVideo applies the given encoder config.
            rtcEngine?.enableAudio()
            if (mChannelConfig?.videoConfig?.isVideoEnabled() == true) {
                enableVideo(config)
            }
        } else { // audience
            if (isLocalVideoEnabled && closeVideo) {
                enableLocalVideo(false)
            }
        }

        apmTrack("/core/rtc/change_role") {
            put("old_role", lastRole.toString())
            put("new_role", clientRole.toString())
        }
    }

    /**
     * Resolves the pause mask in three steps: first the cached value, then a file on disk named by
     * the MD5 of the URL, then a download with a 3-second limit saved as PNG. If the download
     * fails, it falls back to a bundled asset name. Whatever is resolved, including the fallback,
     * is cached for the life of this instance.
     */
    private suspend fun getBackgroundVideoMask(url: String): String {
        if (mBackgroundMask != null) {
            RtcLog.logger.logVerbose(TAG, "getBackgroundVideoMask :: use cached mask")
            return mBackgroundMask!!
        } else {
            val defaultFormat = "png"
            // The extension comes from the text after the last dot, for example "mask.jpg" gives
            // "jpg". The bitmap is always saved as PNG whatever the extension.
            val fileType = url.substringAfterLast(".")
            val format = if (fileType.isBlank()) defaultFormat else fileType
            val f = File(context.filesDir, "service/agora/${Md5Hasher.md5(url)}.${format}")
            if (f.parentFile?.exists() != true) {
                f.parentFile?.mkdirs()
            }
            val path = if (f.exists()) {
                f.absolutePath
            } else {
                // 设置下载超时时间
                val bitmap = withTimeoutOrNull(3000) {
                    // Loads the bitmap synchronously; a null result or the 3-second timeout both
                    // give null.
                    ImageLoader.loadBitmapUrlSync(context, url)
                }

                if (bitmap == null) {
                    RtcLog.logger.logError(TAG, "getBackgroundVideoMask :: download mask timeout")
                    ""
                } else // 后去并保存到文件
                {
                    // Writes the PNG on the main thread; the use block closes the stream even if
                    // compress throws.
                    withContext(Dispatchers.Main) {
                        FileOutputStream(f).use {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                        }
                    }
                    f.absolutePath
                }
            }
            // An empty path means the download failed, so the bundled asset name is used instead.
            val result = if (path.isBlank()) {
                RtcLog.logger.logWarn(TAG, "getBackgroundVideoMask :: fallback to assets")
                "rtc_default_background_mask.png"
            } else path

            // cache mask
            mBackgroundMask = result

            return result
        }
    }

    /**
     * Builds the clamped configuration (which may write the config into the channel settings) and
     * applies it to the engine.
     */
    override fun setVideoEncoderConfig(config: VideoEncoderConfig?) {
        val configuration = getAgoraVideoEncoderConfiguration(config)
        RtcLog.logger.logVerbose(TAG, "setVideoEncoderConfigInternal :: input = $config, output = (" +
                "${configuration.dimensions.width}" +
                "xheight = ${configuration.dimensions.height}" +
                ",fps:${configuration.frameRate}" +
                ",bitrate:${configuration.bitrate}" +
                ",mirror:${configuration.mirrorMode}" +
                ")")
        rtcEngine?.setVideoEncoderConfiguration(configuration)
    }

    /**
     * A config with positive width and height is first copied into the channel's video settings.
     * The encoder values are then read back from those settings, and each out-of-range value is
     * replaced by a default rather than clamped. For example, 60 fps becomes 15 and a 1300-pixel
     * width becomes 360. Without a channel config, the result is always 360x480, 15 fps, 450 kbps.
     */
    private fun getAgoraVideoEncoderConfiguration(config: VideoEncoderConfig?): VideoEncoderConfiguration {
        if (config != null && config.width > 0 && config.height > 0) {
            mChannelConfig?.videoConfig?.setWidth(config.width)
            mChannelConfig?.videoConfig?.setHeight(config.height)
            mChannelConfig?.videoConfig?.setBitrate(config.bitrate)
            mChannelConfig?.videoConfig?.setFrameRate(config.frame_rate)
        }
        RtcLog.logger.logInfoRemote(TAG, "getAgoraVideoEncoderConfiguration :: config = $config", true)

        // The ranges are fps 10..30, bitrate 100..1500, width 120..1280 and height 120..1800; the
        // defaults are 15, 450, 360 and 480.
        val fps = mChannelConfig?.videoConfig?.getFrameRate()?.takeIf { it in 10..30 } ?: 15
        val bitrate = mChannelConfig?.videoConfig?.getBitrate()?.takeIf { it in 100..1500 } ?: 450
        val width = mChannelConfig?.videoConfig?.getWidth()?.takeIf { it in 120..1280 } ?: 360
        val height = mChannelConfig?.videoConfig?.getHeight()?.takeIf { it in 120..1800 } ?: 480
        return VideoEncoderConfiguration().also {
            // Output is always fixed portrait with mirroring disabled, whatever the input.
            it.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            it.dimensions = VideoEncoderConfiguration.VideoDimensions(width, height)
            it.bitrate = bitrate
            it.frameRate = fps
            it.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED
        }
    }

    /**
     * Drops the CDN push and clears the join flag without leaving the engine channel, so layout
     * updates and frame pushes stop while the engine may still be connected.
     */
    override fun resetAgoraManagerParams() {
        RtcLog.logger.logAssertRemote(TAG, "resetAgoraManagerParams ::", true)
        removePublishStream()
        mIsJoinChannelInvoked = false
    }

    override val uid: String get() {
        return mUserId
    }

    /**
     * Returns 0 when no engine exists.
     */
    override fun createDataStream(reliable: Boolean, ordered: Boolean): Int {
        RtcLog.logger.logVerbose(TAG, "createDataStream :: reliable = $reliable, ordered = $ordered")
        return rtcEngine?.createDataStream(reliable, ordered) ?: 0
    }

    /**
     * After this call, the instance has no engine; nothing here creates a new one, so later joins
     * return 5.
     */
    override fun destroy(action: String) {
        RtcLog.logger.logAssertRemote(TAG, "destroy ::", true)
        rtcEngine?.destroy()
        rtcEngine = null

        apmTrack("/core/rtc/destroy") {
            put("source", action)
        }
    }

    /**
     * Turning audio off and then on again restarts the engine's audio.
     */
    override fun resetAudio() {
        RtcLog.logger.logVerbose(TAG, "resetAudio ::")
        rtcEngine?.disableAudio()
        rtcEngine?.enableAudio()
    }

    /**
     * Plays a sound effect with fixed pitch, pan and gain; publish controls whether remote users
     * hear it.
     */
    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, publish: Boolean) {
        RtcLog.logger.logDebug(TAG, "playEffect :: soundId = $soundId, filePath = $filePath, loopCount = $loopCount, publish = $publish")
        rtcEngine?.playEffect(soundId, filePath, loopCount, 1.0, 0.0, 100.0, publish)
    }

    override val isSpeakerphoneEnabled: Boolean get() {
        return rtcEngine?.isSpeakerphoneEnabled() ?: false
    }

    /**
     * Only room modes 3, 7 and call are handled; any other mode returns at once. A watermark is
     * applied right away, taken from the cached composite for this mode when present or from the
     * bundled template otherwise. The avatar then loads in the background to build a new
     * composite, which is applied on the main thread when ready.
     */
    override fun setNoNameAuth(videoMode: RoomMode?, userNoNameAuthAvatarUrl: String?) {
        RtcLog.logger.logVerbose(TAG, "setNoNameAUth :: legacy method, videoMode = $videoMode, " +
                "url = $userNoNameAuthAvatarUrl")
        val tmpFile = when(videoMode) {
            RoomMode.MODE_3_ROOM -> {
                "live_water_video_3_no_name_auth_temp.png"
            }
            RoomMode.MODE_7_ROOM -> {
                "live_water_video_7_no_name_auth_temp.png"
            }
            RoomMode.MODE_CALL -> {
                "live_water_video_call_no_name_auth_temp.png"
            }
            else -> {
                return
            }
        }

        val file = File(context.cacheDir, tmpFile)
        if (file.exists()) {
            setNoNameAuthWaterMark(file.absolutePath, videoMode)
        } else {
            setNoNameAuthWaterMark("/assets/live_water_video_no_name_auth.png", videoMode)
        }

        // The callback does nothing when the avatar fails to load, so the watermark applied just
        // above stays.
        ImageLoader.loadBitmapUrl(context, userNoNameAuthAvatarUrl, 0, 0, true) { bitmap ->
            if (bitmap != null) {
                try {
                    // The template asset sets the output size; every coordinate below scales with
                    // its width and height.
                    val tmpBitmap = BitmapFactory.decodeStream(context.assets.open("live_water_video_no_name_auth.png"))
                    val tmpWidth = tmpBitmap.width
                    val tmpHeight = tmpBitmap.height
                    val bitmap2 = Bitmap.createBitmap(tmpWidth, tmpHeight, Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(bitmap2)
                    val paint = Paint()
                    // draw
                    canvas.drawBitmap(tmpBitmap, 0f, 0f, paint)
                    // 绘制头像
                    val center = Point(tmpWidth / 2, tmpHeight * 96 / 248) // 中心点
                    // For a 207x248 template, the center is (103, 96), the avatar radius is 50,
                    // and the ring radius is 55. The avatar is scaled to 100x100 and drawn at (53,
                    // 46) on top of the filled ring.
                    val avatarRadius = tmpWidth * 50 / 207f // 头像半径px
                    val top = center.y - avatarRadius
                    val left = center.x - avatarRadius

                    paint.style = Paint.Style.FILL
                    paint.color = Color.parseColor("#FF50E3C2")
                    canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), tmpWidth * 55 / 207f, paint)
                    val matrix = Matrix()
                    // Scales the avatar to exactly twice the radius on each axis, so non-square
                    // avatars are stretched to a square.
                    matrix.preScale(
                            avatarRadius * 2 / bitmap.width,
                            avatarRadius * 2 / bitmap.height)

                    val nBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    canvas.drawBitmap(nBitmap, left, top, Paint())

                    // The composite replaces any earlier one under the same per-mode name;
                    // setNoNameAuth reuses it on later calls.
                    val tmpFile = File(context.cacheDir, tmpFile)
                    if (tmpFile.exists()) {
                        tmpFile.delete()
                    }
                    // 创建目标文件
                    tmpFile.createNewFile()
                    bitmap2.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(tmpFile))
                    bitmap2.recycle()
                    nBitmap.recycle()
                    // The watermark is set on the main thread because the image callback may run
                    // elsewhere.
                    TaskRunner.runOnMain {
                        setNoNameAuthWaterMark(tmpFile.absolutePath, videoMode)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun stopAudioMixing() {
        RtcLog.logger.logDebug(TAG, "stopAudioMixing ::")
        rtcEngine?.stopAudioMixing()
    }

    /**
     * Audience members get the low-latency option only when the config enables it; every other
     * role, or a disabled option, uses the plain call.
     */
    private fun setClientRole(clientRole: RoleType) {
        RtcLog.logger.logInfoRemote(TAG, "setClientRole :: clientRole = $clientRole ", true)
        // 观众使用低延时模式
        if (rtcConfig.isAudienceLowLatencyEnabled() && clientRole == RoleType.AUDIENCE) {
            // The latency level is sent to the engine as given.
            val clientRoleOptions = ClientRoleOptions().apply {
                audienceLatencyLevel = 1
            }
            rtcEngine?.setClientRole(clientRole, clientRoleOptions)
        } else {
            rtcEngine?.setClientRole(clientRole)
        }
    }

    /**
     * Starts the transcoded CDN push only for the PRESENT role and only while no push has
     * succeeded. pushSuccess becomes true only on a 0 result, so repeat calls do nothing until the
     * flag is reset. The analytics event is sent in every case.
     */
    private fun pushToCDN(transcoding: LiveTranscoding) {
        val pushUrl = mChannelConfig?.pushUrl
        if (agoraRole == RoleType.PRESENT && !pushSuccess) {
            val result = rtcEngine?.startRtmpStreamWithTranscoding(pushUrl, transcoding)
            pushSuccess = result == 0
            RtcLog.logger.logInfoRemote(TAG, "pushToCDN :: pushing : pushUrl = $pushUrl, result = $result", true)
        } else {
            RtcLog.logger.logDebug(TAG, "pushToCDN :: no need push : pushUrl = $pushUrl, agoraRole = $agoraRole, pushSuccess = $pushSuccess")
        }
        apmTrack("/core/rtc/add_publish_stream") {
            // Adds the push URL only if the map has no value for that key yet.
            putWhenNotPresent("push_url", pushUrl ?: "")
        }
    }

    /**
     * Set by pushToCDN on success. It is cleared by joinChannel and by removePublishStream when
     * asked to reset; it decides whether removePublishStream calls the engine.
     */
    private var pushSuccess = false


    /**
     * 违规处理
     */
    private fun resetBreakRuleWaterMask() {
        // Three cases follow. If the window has expired and the watermark was added, the watermark
        // is cleared. If there is no violation and no watermark, nothing happens. If the window is
        // active, the watermark is added again.
        val breakRule = isChannelBreakTheRule()
        RtcLog.logger.logDebug(TAG, "resetBreakRuleWaterMask breakRule  = $breakRule  breakRuleWaterAdded = $breakRuleWaterAdded")

        if (!breakRule && breakRuleWaterAdded) {// 已经清除班规
            RtcLog.logger.logWarn(TAG, "resetBreakRuleWaterMask :: break rule time up, clear waterMark")

            clearWatermark("resetBreakRuleWaterMask")
            breakRuleWaterAdded = false
            breakRuleImageUrl = null
        } else if (!breakRule) {
            // 本来就没有班规
            RtcLog.logger.logDebug(TAG, "resetBreakRuleWaterMask :: no break rule, skipped")
        } else {
            RtcLog.logger.logDebug(TAG, "resetBreakRuleWaterMask :: add break rule mask")
            // Only PRESENT and MIC_SPEAKER get the violation watermark, sized to the channel video
            // (default 360x480). A custom image URL takes priority over the bundled asset.
            if (agoraRole == RoleType.PRESENT || agoraRole == RoleType.MIC_SPEAKER) {
                val width = mChannelConfig?.videoConfig?.getWidth() ?: 360
                val height = mChannelConfig?.videoConfig?.getHeight() ?: 480
                val waterMarkOptions = getOption(width, height)
                RtcLog.logger.logDebug(TAG, "resetBreakRuleWaterMask  o $waterMarkOptions")
                setWaterMarkAsset(breakRuleImageUrl
                        ?: "live_water_video3_break_rule_v3.png", waterMarkOptions)// 触发班规给水印
                breakRuleWaterAdded = true

            }
        }
    }

    /**
     * For example, with the default 30000 ms window, a violation at T reads true at T+10 s and
     * false from T+30 s on.
     */
    private fun isChannelBreakTheRule(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        return currentTimeMillis - breakRuleTime < breakRuleBanPeriod
    }

    /**
     * Writes the value only when the key is missing or maps to null.
     */
    private fun HashMap<String, Any?>.putWhenNotPresent(key: String, value: Any) {
        if (this[key] == null) {
            this[key] = value
        }
    }

    /**
     * Returns early when no uid is given. Otherwise it builds a tiny 16x16, 1 kbps layout where
     * each positive uid covers the whole canvas; only the audio matters here. That layout is then
     * passed to pushToCDN.
     */
    private fun setAudioTranscoding(vararg uidArr: Int) {
        RtcLog.logger.logVerboseRemote(TAG, "setAudioTranscoding :: uidArray = ${Arrays.toString(uidArr)}", true)
        if (uidArr.isEmpty()) {
            return
        }

        mChannelConfig?.audioConfig?.reset()

        LiveTranscoding().apply transcoding@{

            width = 16
            height = 16
            setBackgroundColor(Color.parseColor("#000000"))
            videoBitrate = 1
            videoFramerate = 15

            for (index in uidArr.indices) {
                if (uidArr[index] > 0) {
                    addUser(LiveTranscoding.TranscodingUser().apply {
                        this.uid = uidArr[index]
                        x = 0// 位置
                        y = 0
                        alpha = 1.0.toFloat()
                        this.width = this@transcoding.width
                        this.height = this@transcoding.height
                    })
                }
            }

        }.also {
            pushToCDN(it)
        }

        RtcLog.logger.logInfo(TAG, "setAudioTranscoding :: setLiveTranscoding end!")
    }

    /**
     * Builds a 656x700 layout: the first uid fills the area below the top third, and up to six
     * more uids tile a 3-column grid on top of it. Under an active violation, only a background
     * image is pushed. With an empty uid list, the plain return leaves the whole method, so
     * nothing is pushed.
     */
    private fun setSevenYearLiveLayout(vararg uidArr: Int) {
        mChannelConfig?.videoConfig?.let {
            it.clearCache()
        }
        //获取班规状态
        val breakRule = isChannelBreakTheRule()
        LiveTranscoding().apply layout@{
            width = 656
            height = 700
            setBackgroundColor(Color.parseColor("#000000"))
            videoBitrate = 1000
            videoFramerate = 15
            videoGop = 20
            lowLatency = true

            val backgroundImage = AgoraImage().apply {
                width = this@layout.width
                height = this@layout.height
            }
            if (breakRule) {
                backgroundImage.url = "http://cdn.example/live_bg_video7_break_rule.jpg"
                addBackgroundImage(backgroundImage)
                // The labeled return only leaves the builder, so the violation layout still
                // reaches pushToCDN.
                return@layout
            } else {
                backgroundImage.url = "null?t=${System.currentTimeMillis()}"
            }
            if (uidArr.isEmpty()) {
                return
            }
            addBackgroundImage(backgroundImage)
            // With more than seven uids, no user is placed and only the background is pushed.
            if (uidArr.size <= 7) {
                // 老板(第一位)
                val boss = LiveTranscoding.TranscodingUser().apply {
                    this.uid = uidArr[0]
                    x = 0// 位置
                    // The top offset comes from the canvas width: 656 / 3 gives y = 218, and the
                    // first user's height becomes 700 - 218 = 482.
                    y = (this@layout.width * (1.0 / 3)).toInt()
                    alpha = 1.0.toFloat()
                    this.width = this@layout.width
                    this.height = this@layout.height - this.y
                    zOrder = 1
                }
                addUser(boss)
                // The tiles are 218 pixels wide and 261 pixels high (218 times 1.2, truncated).
                // Indices 1 to 3 form the row at y = 218, and indices 4 to 6 form the row at y =
                // 479. The x positions cycle through 0, 218 and 436.
                val userWidth = (width * (1.0 / 3)).toInt()
                val userHeight = (userWidth / (1.0 / 1.2)).toInt()
                for (i in 1 until uidArr.size) {
                    if (uidArr[i] > 0) {
                        addUser(LiveTranscoding.TranscodingUser().apply {
                            this.uid = uidArr[i]
                            x = when (i) {
                                2, 5 -> userWidth
                                3, 6 -> 2 * userWidth
                                else -> 0
                            }
                            y = if (i > 3) {
                                boss.y + userHeight
                            } else {
                                boss.y
                            }
                            alpha = 1.0.toFloat()
                            this.width = userWidth
                            this.height = userHeight
                            // A zOrder of 2 places the tiles above the first user, who has zOrder
                            // 1.
                            zOrder = 2
                        })
                    }
                }
            }
        }.also {
            pushToCDN(it)
        }
    }

    /**
     * The room mode sets the width: 360, 364 or 344. The role branch below always replaces the
     * height, so mode-specific heights such as 624 are never used. PRESENT gets a height of width
     * × 13/12, and any other role gets about width × 1.2, truncated.
     */
    private fun setNoNameAuthWaterMark(filePath: String, videoMode: RoomMode?) {
        RtcLog.logger.logVerbose(TAG, "setNoNameAuthWaterMark :: filePath = $filePath, vieoMode = $videoMode")
        val option = when (videoMode) {
            RoomMode.MODE_3_ROOM -> {
                getOption(360, 432).apply {
                    positionInPortraitMode.apply {
                        this.height = (positionInPortraitMode.width / (1.0 / 1.2)).toInt()
                    }
                }
            }
            RoomMode.MODE_7_ROOM -> {
                getOption(364, 0).apply {
                    positionInPortraitMode.apply {
                        this.height = (positionInPortraitMode.width / (1.0 / 1.2)).toInt()
                    }
                }
            }
            RoomMode.MODE_CALL -> {
                getOption(344, 624)
            }
            else -> {
                return
            }
        }

        if (agoraRole == RoleType.PRESENT) {
            option.positionInPortraitMode.apply {
                // For example, a width of 364 gives 394 for PRESENT.
                this.height = (width / (12.0 / 13.0)).toInt()
            }
        } else {
            option.positionInPortraitMode.apply {
                this.height = (width / (1.0 / 1.2)).toInt()
            }
        }
        setWaterMarkFile(filePath, option)
    }

    /**
     * Clears every existing watermark first, so only one watermark is shown at a time.
     */
    private fun setWaterMarkFile(filePath: String, option: WatermarkOptions?) {
        clearWatermark("setWaterMarkFile")
        val ret = rtcEngine?.addVideoWatermark(filePath, option)
        RtcLog.logger.logVerbose(TAG, "setWaterMarkFile :: path = $filePath, options width = ${option?.positionInPortraitMode?.width}" +
                "  options height = ${option?.positionInPortraitMode?.height} options x = ${option?.positionInPortraitMode?.x}" +
                "options y = ${option?.positionInPortraitMode?.y}" +
                "code = $ret")
    }

    /**
     * A name containing "http" is added on the main thread when RtcService.context is set. A name
     * containing "assets/" is used as it is, and any other name becomes "/assets/<name>"; for
     * example "x.png" turns into "/assets/x.png". An http name while RtcService.context is null
     * also gets the prefix.
     */
    private fun setWaterMarkAsset(assetFileName: String, option: WatermarkOptions) {
        RtcLog.logger.logVerbose(TAG, "setWaterMarkAsset :: asset = $assetFileName")
        // 网络
        if (assetFileName.contains("http") && RtcService.context != null) {
            GlobalScope.launch(Dispatchers.Main) {
                rtcEngine?.addVideoWatermark(assetFileName, option)
            }
        } else {
            if (assetFileName.contains("assets/")) {
                rtcEngine?.addVideoWatermark(assetFileName, option)
            } else {
                rtcEngine?.addVideoWatermark("/assets/$assetFileName", option)
            }
        }
    }

    override fun getAudioMixingCurrentPosition(): Int {
        return rtcEngine?.getAudioMixingCurrentPosition() ?: 0
    }

    override fun getAudioMixingVolume(): Int {
        // Returns 50 when no engine exists.
        return rtcEngine?.getAudioMixingVolume() ?: 50
    }

    /**
     * While joined, first updates the violation watermark, then tells the listener whether a
     * violation is active. For PRESENT it also clears the video cache and resets the audio config.
     * The uid array is not used here.
     */
    override fun setVideoCompositingLayout(uidArray: IntArray) {

        RtcLog.logger.logAssertRemote(TAG, "setVideoCompositingLayout :: mIsJoinChannelInvoked = $mIsJoinChannelInvoked, " +
                "agoraRole = $agoraRole, pushurl = ${mChannelConfig?.pushUrl}", true)

        if (!mIsJoinChannelInvoked) {
            return
        }

        resetBreakRuleWaterMask()
        for (listener in breakRuleListeners) {
            listener.onBreakRuleChanged(isChannelBreakTheRule())
        }

        if (RoleType.PRESENT == agoraRole) {
            mChannelConfig?.videoConfig?.clearCache()
            mChannelConfig?.audioConfig?.reset()
        }
    }

    /**
     * Asks the engine to stop publishing only when a push has succeeded and a URL is set.
     * pushSuccess is reset only when resetPublishState is true. Analytics records the state as it
     * was before this call.
     */
    override fun removePublishStream(resetPublishState: Boolean) {
        val pushUrl = mChannelConfig?.pushUrl
        RtcLog.logger.logDebug(TAG, "removePublishStream :: pushUrl = $pushUrl, " +
                "agoraRole = $agoraRole, pushSuccess = $pushSuccess")
        apmTrack("/core/rtc/remove_publish_stream") {
            put("push_url", pushUrl.toString())
            put("old_push_success", pushSuccess.toString())
            put("reset_publish_state", resetPublishState.toString())
        }
        if (pushSuccess) {
            if (!StringUtils.isEmpty(pushUrl)) {
                val ret = rtcEngine?.removePublishStreamUrl(pushUrl ?: "")
                RtcLog.logger.logInfoRemote(TAG, "removePublishStream : url = $pushUrl, result = $ret", true)
            }
        }
        if (resetPublishState) {
            pushSuccess = false
        }
    }
}
