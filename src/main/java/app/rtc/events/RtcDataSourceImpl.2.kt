package app.rtc.events

import account2.AccountFacade
import android.util.Log
import analytics.Analytics
import app.config.AppConfig
import app.rtc.events.AudioEnabledProvider
import app.rtc.events.FeatureEnabledProvider
import app.config.LogFactory
import app.storage.AppContextHolder
import codec.StringCodec
import app.flow.FlowThrottle
import app.live.RoleType
import app.live.RoomMode
import app.live.RtcVendor
import app.live.room.ConnectionState
import app.live.room.RoomMember
import room.RoomType
import app.rtc.config.AudioConfig
import app.rtc.config.AudioScenario
import channel.ChannelConfig
import app.rtc.config.VideoConfig
import rtcmodel.ConnectionEvent
import app.rtc.params.JoinChannelParams
import app.rtc.params.UserRole
import app.rtc.params.VideoParams
import app.text.StringUtils
import app.parse.SafeParser
import com.obrovan.core.rtc.RtcService
import com.obrovan.core.rtc.bean.SuspendInfo
import com.obrovan.core.rtc.config.VideoEncoderConfig
import com.obrovan.core.rtc.service.IRtcService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import live.repo.LiveRoomState
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.absoluteValue

class RtcDataSourceImpl : RtcEngine {

    private val tag = RtcDataSourceImpl::class.java.simpleName

    private var channelId: String? = null
    private var joined: Boolean = false
    private var role: UserRole = UserRole.NONE
    private val eventHandler = EventHandler(this)

    /**
     * A var, because retryJoinChannel replaces it with a fresh instance.
     */
    private var rtcService: IRtcService? = RtcService.getInstance(
        AppContextHolder.context(),
        RtcVendor.AGORA.code
    )
    private val stateFlow = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)

    private val speakersFlow = MutableSharedFlow<Int>()
    private val statsFlow = MutableSharedFlow<Pair<Int, Int>>()
    private val eventFlow = MutableSharedFlow<ConnectionEvent>()
    private val channelIdFlow = MutableSharedFlow<String>()
    private val switchChannelFlow = MutableSharedFlow<Pair<String, Int>>()
    private val muteFlow = MutableSharedFlow<Boolean>()
    private val muteLocalFlow = MutableSharedFlow<Boolean>()
    private val countFlow = MutableSharedFlow<Int>()
    private val volumeFlow = MutableSharedFlow<Pair<Int, Int>>()
    private val volumeLevelFlow = MutableSharedFlow<Int>()

    /**
     * Read once per instance. Feature-list changes after first use are not seen.
     */
    private val audioScenarioSwitch by lazy {
        AppConfig.featureList.current().isEnabled(FeatureEnabledProvider.AUDIO_SCENARIO_GAME)
    }
    private val faceDetectionEnabled by lazy {
        AppConfig.featureList.current().isEnabled(AudioEnabledProvider.VFACE_CHECK)
    }

    // Reads a big-endian 32-bit integer from the first four bytes.
    private fun bytesToInt(bytes: ByteArray): Int {
        val high = ((bytes[0].toInt() and 0xff) shl 24) or
            ((bytes[1].toInt() and 0xff) shl 16) or
            ((bytes[2].toInt() and 0xff) shl 8)
        return (bytes[3].toInt() and 0xff) or high
    }

    private fun getLiveAudioConfig(): AudioConfig {
        LogFactory.get().debug(tag, "getLiveAudioConfig :: mAudioScenarioSwitch = $audioScenarioSwitch")
        return if (audioScenarioSwitch) {
            AudioConfig(scenario = AudioScenario.AUDIO_SCENARIO_GAME_STREAMING)
        } else {
            AudioConfig()
        }
    }

    private fun getRoomCode(roomType: Int): String {
        val type = RoomType.LIVE_ROOM.fromValue(roomType)
        // For a roomType with no match, type is null and toString() yields the text "null".
        return type?.value().toString()
    }

    private fun getLiveVideoConfig(
        roomType: Int,
        params: VideoParams?,
        extra: String?,
        enableFaceDetection: Boolean,
    ): VideoConfig {
        LogFactory.get().debug(tag, "vface_check -> getLiveVideoConfig :: enableFaceDetection = $enableFaceDetection")
        return when (roomType) {
            // A zero field counts as unset and takes the default. For example, width 0 becomes 720
            // and height 0 becomes 1280; a null params gives all defaults.
            RoomType.LIVE_1V1_VIDEO.value() -> VideoConfig(
                width = params?.width?.takeIf { it != 0 } ?: 720,
                height = params?.height?.takeIf { it != 0 } ?: 1280,
                bitrate = params?.bitrate?.takeIf { it != 0 } ?: 800,
                frameRate = params?.frameRate?.takeIf { it != 0 } ?: 20,
                minWidth = params?.minWidth?.takeIf { it != 0 } ?: 720,
                minHeight = params?.minHeight?.takeIf { it != 0 } ?: 1280,
                extra = extra ?: ""
            )
            RoomType.ANGEL_7_ROOM.value() -> VideoConfig(
                width = params?.width?.takeIf { it != 0 } ?: 192,
                height = params?.height?.takeIf { it != 0 } ?: 240,
                bitrate = params?.bitrate?.takeIf { it != 0 } ?: 240,
                frameRate = params?.frameRate?.takeIf { it != 0 } ?: 15,
                minWidth = params?.minWidth?.takeIf { it != 0 } ?: 192,
                minHeight = params?.minHeight?.takeIf { it != 0 } ?: 240,
                extra = extra ?: "",
                enableFaceDetection = enableFaceDetection
            )
            else -> VideoConfig(
                width = params?.width?.takeIf { it != 0 } ?: 320,
                height = params?.height?.takeIf { it != 0 } ?: 320,
                bitrate = params?.bitrate?.takeIf { it != 0 } ?: 600,
                frameRate = params?.frameRate?.takeIf { it != 0 } ?: 15,
                minWidth = params?.minWidth?.takeIf { it != 0 } ?: 320,
                minHeight = params?.minHeight?.takeIf { it != 0 } ?: 320,
                extra = extra ?: "",
                enableFaceDetection = enableFaceDetection
            )
        }
    }

    private var roomType: Int = 0

    private var roomConfig: VideoParams? = null
    private var videoUids: List<String>? = null

    private val datingRoomKey = "dating_room"
    private val partyRoomKey = "party_room"
    private val oneToOneRoomKey = "one2one_room"

    /**
     * Read once at construction and used to gate debug logs in mute, setSpeakerOn and muteUser.
     */
    private val debugMode = AppConfig.get().isDebugEnabled()

    private val mutex = Mutex()

    private val switchingFlag = AtomicBoolean(false)
    private val joinTime = AtomicLong(0)
    private val retryCount = AtomicInteger(0)

    override suspend fun clear() {
        // Launched in GlobalScope so the caller does not wait. The emission can happen after this
        // function returns.
        GlobalScope.launch {
            stateFlow.emit(ConnectionState.ConnectedState())
        }
    }

    override suspend fun resetState() {
        GlobalScope.launch {
            stateFlow.emit(ConnectionState.Disconnected)
        }
    }

    // Releases the join lock if it is still held.
    private fun releaseAudioSession() {
        try {
            // Any exception from unlock is ignored, so callers continue either way.
            if (mutex.isLocked) {
                mutex.unlock()
            }
        } catch (e: Exception) {
        }
    }

    private suspend fun retryJoinChannel(code: Int, member: RoomMember, params: JoinChannelParams, retry: Boolean) {
        LogFactory.get().verbose(tag, "retryJoinChannel :: code = $code  retry = $retry ")
        if (!retry) {
            return
        }
        // These error codes need a fresh engine instance before retrying
        if (code.absoluteValue == 17 || code.absoluteValue == 5 || code.absoluteValue == 7) {
            RtcService.destroy("RtcDataSourceImpl_retryJoinChannel(code=${code})")
            // From here on, every method uses the new instance.
            rtcService = RtcService.getInstance(AppContextHolder.context(), RtcVendor.AGORA.code)
        }
        // Code 0 returns here, after the check above, so a successful join never recreates the
        // engine.
        if (code == 0) {
            return
        }
        delay(100)
        joinChannel(member, params, false)
    }

    override suspend fun joinChannel(
        member: RoomMember,
        params: JoinChannelParams,
        retry: Boolean,
        source: String,
        isFirstJoin: Boolean
    ) {
        // Held until releaseAudioSession on both exit paths below. The lock is not reentrant, so
        // it must be released before retryJoinChannel calls joinChannel again, or the retry would
        // suspend forever.
        mutex.lock()
        if (isFirstJoin) {
            // Emitted asynchronously, so it is not ordered with the join work that follows.
            GlobalScope.launch {
                stateFlow.emit(ConnectionState.ConnectingState(context = "initRtcEngine"))
            }
        }

        // A second join on an engine that already joined only changes the role. Role, room
        // settings and handlers are left as they are.
        if (rtcService?.isJoinChannelInvoked() == true) {
            LogFactory.get().warn(tag, "joinChannel :: channelAlready joined, changeRole instead, source = $source")
            muteUser(member, params.isPresenter())
            releaseAudioSession()
            return
        }
        // Reset so the next changeRole call is not skipped as a repeat of a role from an earlier
        // channel.
        role = UserRole.NONE
        roomType = params.roomType
        roomConfig = params.roomConfig

        // Unregistering first keeps the handler from being registered twice when the same engine
        // is joined again.
        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.registerEventHandler(eventHandler)
        channelId = params.channelId

        val channelRole: RoleType
        when (member.streamInfo.type) {
            "video" -> {
                channelRole = if (params.isPresenter()) {
                    RoleType.PRESENT
                } else {
                    RoleType.MIC_SPEAKER
                }
            }
            "audio" -> {
                channelRole = if (params.isPresenter()) {
                    RoleType.PRESENT
                } else {
                    // An audio non-presenter joins as AUDIENCE only when the stream is enabled and
                    // the game-scenario switch is off; otherwise as MIC_SPEAKER.
                    if (member.streamInfo.isEnabled && !audioScenarioSwitch) {
                        RoleType.AUDIENCE
                    } else {
                        RoleType.MIC_SPEAKER
                    }
                }
            }
            else -> {
                channelRole = RoleType.AUDIENCE
            }
        }

        val code = rtcService?.joinChannel(
            ChannelConfig(
                channelId = params.channelId,
                token = params.token,
                role = channelRole,
                videoConfig = getLiveVideoConfig(
                    roomType,
                    params.roomConfig,
                    params.extra,
                    faceDetectionEnabled && params.isPresenter()
                ),
                audioConfig = getLiveAudioConfig(),
                enableVideo = true,
                source = source,
                roomCode = getRoomCode(roomType),
                isCrossChannel = roomType == RoomType.THREE_MEETING.value(),
                isAutoSubscribe = params.isAutoSubscribe
            )
        )
        LogFactory.get().info(tag, "joinChannel :: role = $channelRole, code = $code, channelId = ${params.channelId}")
        releaseAudioSession()
        // A null service gives code -1, which is treated as a failure and retried. The retry
        // passes retry = false, so a join is attempted at most twice.
        retryJoinChannel(code ?: -1, member, params, retry)
    }

    override suspend fun leaveChannel(channelId: String?) {
        LogFactory.get().debug(tag, "leaveChannel :: channelId = $channelId")
        this.channelId = null
        // Emitted directly here, before the engine leaves, unlike clear().
        stateFlow.emit(ConnectionState.ConnectedState())
        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.leaveChannel()
        role = UserRole.NONE
        // Cleared so a later join starts from zero.
        joinTime.set(0)
        retryCount.set(0)
    }

    override fun switchCamera(): Boolean {
        return rtcService?.switchCamera() ?: false
    }

    override fun mute(mute: Boolean): Boolean {
        if (debugMode) {
            LogFactory.get().debug(tag, "mute :: mute = $mute")
        }
        return rtcService?.muteLocalAudioStream(mute, "$tag--mute") ?: false
    }

    override fun setSpeakerOn(enable: Boolean): Boolean {
        if (debugMode) {
            LogFactory.get().debug(tag, "setEnableSpeakerphone :: enable = $enable")
        }
        return rtcService?.switchSpeakerPhone(enable) ?: false
    }

    override suspend fun fetchOnlineUsers(): Flow<Set<Int>> {
        return channelFlow<Set<Int>> {
            // Each collector registers its own observer, which is removed in awaitClose when
            // collection ends.
            val uid = SafeParser.parseInt(StringCodec.decode(AccountFacade.getToken()))
            val handler = SpeakerObserver(this@RtcDataSourceImpl, this, 30, uid)
            rtcService?.registerEventHandler(handler)
            awaitClose {
                rtcService?.unRegisterEventHandler(handler)
            }
        }.buffer(Channel.CONFLATED)
    }

    override fun playEffect(effectId: Int, filePath: String?, loopCount: Int, publish: Boolean) {
        rtcService?.playEffect(effectId, filePath, loopCount, publish)
    }

    override fun changeRole(role: UserRole, mute: Boolean) {
        // A repeated role is normally skipped. MIC_AUDIENCE is the exception: the role defaults
        // are applied again, because the mute flag may have changed.
        if (this.role == role) {
            if (role == UserRole.MIC_AUDIENCE) {
                LogFactory.get().verbose(tag, "changeRole :: currentRole, mAudioScenarioSwitch = $audioScenarioSwitch")
                if (mute && !audioScenarioSwitch) {
                    // The third argument is always the inverse of mute.
                    rtcService?.changeRoleDefaults(RoleType.AUDIENCE, buildVideoEncoderConfig(), !mute)
                } else {
                    rtcService?.changeRoleDefaults(RoleType.MIC_SPEAKER, buildVideoEncoderConfig(), !mute)
                }
            }

            LogFactory.get().warn(tag, "changeRole :: role = $role, mute = $mute, skipped")
            return
        }
        Analytics.get().track("/feature/live/change_role") {
            put("room_id", LiveRoomState.room?.roomId.toString())
            put("room_type", LiveRoomState.roomType)
            LiveRoomState.activeStream?.id?.takeUnless { StringUtils.isBlank(it) }?.let {
                put("presenter", it)
                put("is_presenter", (it == AccountFacade.getToken()).toString())
            }
            put("old_role", this@RtcDataSourceImpl.role.name)
            put("role", role.name)
            put("mute", mute)
        }

        this.role = role
        // The stack trace records which caller triggered the role change.
        LogFactory.get().debug(tag, "changeRole :: role = $role, from = ${Log.getStackTraceString(Exception())}")
        when (role) {
            UserRole.PRESENTER -> {
                rtcService?.apply {
                    setEnableVideo(true)
                    changeRoleDefaults(RoleType.PRESENT, buildVideoEncoderConfig(), !mute)
                    enableLocalVideo(true)
                    muteLocalAudioStream(false, tag)
                }
            }
            UserRole.GUEST -> {
                rtcService?.apply {
                    setEnableVideo(true)
                    changeRoleDefaults(RoleType.MIC_SPEAKER, buildVideoEncoderConfig(), !mute)
                    enableLocalVideo(true)
                    muteLocalAudioStream(false, tag)
                }
            }
            UserRole.MIC_AUDIENCE -> {
                // Video is turned off before the role change. Mute here is carried by the role and
                // its third argument; the local audio stream itself is set to unmuted.
                rtcService?.setEnableVideo(false)
                LogFactory.get().verbose(tag, "changeRole :: mAudioScenarioSwitch = $audioScenarioSwitch")
                rtcService?.apply {
                    if (mute && !audioScenarioSwitch) {
                        changeRoleDefaults(RoleType.AUDIENCE, buildVideoEncoderConfig(), !mute)
                    } else {
                        changeRoleDefaults(RoleType.MIC_SPEAKER, buildVideoEncoderConfig(), !mute)
                    }
                }
                rtcService?.apply {
                    enableLocalVideo(false)
                    muteLocalAudioStream(false, tag)
                }
            }
            else -> {
                // Any other role, NONE included, becomes a muted audience without video.
                rtcService?.apply {
                    setEnableVideo(false)
                    changeRoleDefaults(RoleType.AUDIENCE, buildVideoEncoderConfig(), !mute)
                    enableLocalVideo(false)
                    muteLocalAudioStream(true, tag)
                }
            }
        }
    }

    override fun subscribeStreams(list: List<String>?) {
        LogFactory.get().debug(tag, "switchChannel :: videoUids = $list")
        switchingFlag.set(true)
        videoUids = list
    }

    private fun buildVideoEncoderConfig(): VideoEncoderConfig {
        // These values come from the roomType and roomConfig stored by the last joinChannel.
        // Before any join, roomType is 0. These defaults are separate from getLiveVideoConfig: for
        // LIVE_1V1_VIDEO the bitrate falls back to 1100 here and to 800 at join.
        return when (roomType) {
            RoomType.LIVE_1V1_VIDEO.value() -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 720,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 1280,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 1100,
                frameRate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 20,
                minWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 720,
                minHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 1280
            )
            RoomType.LIVE_ROOM.value() -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 320,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 320,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 370,
                frameRate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 15,
                minWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 320,
                minHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 320
            )
            // The ANGEL_7_ROOM minimum width falls back to 180 here but to 192 at join.
            RoomType.ANGEL_7_ROOM.value() -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 192,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 240,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 240,
                frameRate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 15,
                minWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 180,
                minHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 240
            )
            else -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 320,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 320,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 370,
                frameRate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 15,
                minWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 320,
                minHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 320
            )
        }

    }

    override fun isJoinChannelInvoked(): Boolean {
        return rtcService?.isJoinChannelInvoked() ?: false
    }

    override fun startEngine() {
        rtcService?.setVideoCompositingLayout(IntArray(1))
    }

    override fun observeEvents(): Flow<ConnectionState> {
        return stateFlow
    }

    override fun observeError(): Flow<String> {
        return channelIdFlow
    }

    override fun observeStats(): Flow<ConnectionEvent> {
        return eventFlow
    }

    override fun observeUserVolumes(): Flow<Pair<String, Int>> {
        return switchChannelFlow
    }

    override fun observeNetworkQuality(): Flow<Int> {
        return countFlow
    }

    override fun observeSpeaking(): Flow<Boolean> {
        return muteFlow
    }

    override fun observeVideoSize(): Flow<Pair<Int, Int>> {
        // At most one size event per 1000 ms reaches collectors.
        return FlowThrottle.throttle(volumeFlow, 1000)
    }

    override fun observeVolume(): Flow<Int> {
        // At most one volume level per 500 ms.
        return FlowThrottle.throttle(volumeLevelFlow, 500)
    }

    override fun stopAll() {
        LogFactory.get().trace(tag, "clearMasks ::")
        rtcService?.clearWatermarkDefaults()
    }

    override fun setUserName(avatar: String) {
        rtcService?.setNoNameAuth(RoomMode.MODE_3_ROOM, avatar)
    }

    override fun startRecording(msg: String?, ban_period_time: Long, img_url: String?) {
        // Without an engine this does nothing.
        val service = rtcService ?: return
        val rtcSendMessage = SuspendInfo()
        rtcSendMessage.msg = msg
        rtcSendMessage.ban_peroid = ban_period_time
        rtcSendMessage.img_url = img_url
        service.setChannelBreakTheRule(null, rtcSendMessage)
    }

    override fun muteUser(member: RoomMember, isPresenter: Boolean) {
        if (debugMode) {
            LogFactory.get().debug(tag, "changeRole :: member = $member, isPresenter = $isPresenter")
        }
        // The stream type picks the role, and isEnabled is passed to changeRole as the mute flag.
        // For audience_audio, a disabled stream maps to MIC_AUDIENCE and an enabled one to
        // AUDIENCE.
        val role = when (member.streamInfo.type) {
            "audio" -> {
                UserRole.MIC_AUDIENCE
            }
            "video" -> if (isPresenter) UserRole.PRESENTER else UserRole.GUEST
            "audience_audio" -> if (!member.streamInfo.isEnabled) UserRole.MIC_AUDIENCE else UserRole.AUDIENCE
            else -> UserRole.AUDIENCE
        }
        changeRole(role, member.streamInfo.isEnabled)
    }
}
