/*
 * Wraps an RTC service instance to join and leave channels, pick the engine role for the local
 * user and push engine callbacks out as coroutine flows. joinChannel holds a Mutex while it picks
 * a role from the member's stream type, builds video and audio configs by room type and calls the
 * service. It then unlocks and may retry once. The room type and room config stored by that join
 * feed buildVideoEncoderConfig, which changeRole uses on later role switches. The inner
 * EventHandler turns engine callbacks into GlobalScope launches of emitter functions. Speaker
 * detection registers extra listeners whose results go to a channel-backed flow.
 */
package app.rtc.events

import account2.AccountFacade
import android.util.Log
import analytics.Analytics
import app.config.AppConfig
import rtc.LiveRtcManager
import app.config.LogFactory
import app.storage.AppContextHolder
import codec.StringCodec
import flowext.throttleLatest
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
import android.os.SystemClock
import app.rtc.event.RtcEventListener
import codec.StringCodec as UserId
import io.agora.rtc2.IRtcEngineEventHandler.AgoraFacePositionInfo
import io.agora.rtc2.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc2.IRtcEngineEventHandler.LocalVideoStats
import io.agora.rtc2.IRtcEngineEventHandler.RemoteAudioStats
import io.agora.rtc2.IRtcEngineEventHandler.RemoteVideoStats
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Keeps the current channel id, local role, room type and room config between calls, so role
 * changes after a join reuse the settings of the last joinChannel.
 */
class RtcDataSourceImpl : RtcEngine2 {

    internal val tag = RtcDataSourceImpl::class.java.simpleName

    /**
     * Set by joinChannel and cleared by leaveChannel; only read for logging here.
     */
    private var channelId: String? = null
    /**
     * Set when the connection reports state 4 and cleared on the next state 3, so the reconnection
     * tracking in onConnectionStateChanged fires once per such pair.
     */
    private var joined: Boolean = false
    /**
     * Last role applied by changeRole; joinChannel and leaveChannel reset it to NONE, so the next
     * changeRole after a join is never skipped as a duplicate.
     */
    internal var role: UserRole = UserRole.NONE
    /**
     * A single handler instance, so unregistering and registering it again in joinChannel refers
     * to the same object.
     */
    private val eventHandler = EventHandler()

    /**
     * Replaced by retryJoinChannel when an error code needs a fresh engine, so every call site
     * reads it through the nullable field instead of caching it.
     */
    private var rtcService: IRtcService? = RtcService.getInstance(
        AppContextHolder.context(),
        RtcVendor.AGORA.code
    )
    /**
     * Starts as Disconnected; collectors of observeEvents get the latest state at once.
     */
    internal val stateFlow = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)

    internal val speakersFlow = MutableSharedFlow<Int>()
    internal val statsFlow = MutableSharedFlow<Pair<Int, Int>>()
    internal val eventFlow = MutableSharedFlow<ConnectionEvent>()
    internal val channelIdFlow = MutableSharedFlow<String>()
    internal val switchChannelFlow = MutableSharedFlow<Pair<String, Int>>()
    internal val muteFlow = MutableSharedFlow<Boolean>()
    internal val muteLocalFlow = MutableSharedFlow<Boolean>()
    internal val countFlow = MutableSharedFlow<Int>()
    internal val volumeFlow = MutableSharedFlow<Pair<Int, Int>>()
    internal val volumeLevelFlow = MutableSharedFlow<Int>()

    /**
     * Read once on first use by lazy, so later changes to the config are not seen by this
     * instance.
     */
    private val audioScenarioSwitch by lazy {
        LiveRtcManager.config.audioScenarioSwitch
    }
    private val faceDetectionEnabled by lazy {
        LiveRtcManager.config.faceCheck
    }

    // Reads a big-endian 32-bit integer from the first four bytes.
    private fun bytesToInt(bytes: ByteArray): Int {
        // Example: bytes 0x00, 0x00, 0x01, 0x02 give 0x102, which is 258. The array must hold at
        // least four bytes or indexing throws.
        val high = ((bytes[0].toInt() and 0xff) shl 24) or
            ((bytes[1].toInt() and 0xff) shl 16) or
            ((bytes[2].toInt() and 0xff) shl 8)
        return (bytes[3].toInt() and 0xff) or high
    }

    private fun getLiveAudioConfig(): AudioConfig {
        LogFactory.get().debug(tag, "getLiveAudioConfig :: mAudioScenarioSwitch = $audioScenarioSwitch")
        // With the switch on, the game-streaming scenario is used; otherwise AudioConfig keeps its
        // own defaults.
        return if (audioScenarioSwitch) {
            AudioConfig(scenario = AudioScenario.AUDIO_SCENARIO_GAME_STREAMING)
        } else {
            AudioConfig()
        }
    }

    private fun getRoomCode(roomType: Int): String {
        val type = RoomType.LIVE_ROOM.fromValue(roomType)
        // If fromValue finds no match, the safe call yields null and toString turns it into the
        // text "null", which becomes the room code.
        return type?.value().toString()
    }

    private fun getLiveVideoConfig(
        roomType: Int,
        params: VideoParams?,
        extra: String?,
        enableFaceDetection: Boolean,
    ): VideoConfig {
        LogFactory.get().debug(tag, "vface_check -> getLiveVideoConfig :: enableFaceDetection = $enableFaceDetection")
        // Each branch takes a field from params only when it is present and non-zero; otherwise
        // the room default applies. Example for a 1v1 video room: params width 0 and height 960
        // give width 720 and height 960.
        return when (roomType) {
            // Only the 1v1 branch leaves enableFaceDetection unset, so VideoConfig's own default
            // applies there.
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

    /**
     * Stored by joinChannel and read later by buildVideoEncoderConfig; before any join it is 0.
     */
    private var roomType: Int = 0

    private var roomConfig: VideoParams? = null
    internal var videoUids: List<String>? = null

    private val datingRoomKey = "dating_room"
    private val partyRoomKey = "party_room"
    private val oneToOneRoomKey = "one2one_room"

    /**
     * Gates the debug logs in mute, setSpeakerOn, muteUser and the event handler.
     */
    internal val debugMode = !app.lifecycle.AppConfig.isPublish

    /**
     * Held across joinChannel's decision and service call. It is not reentrant, so it must be free
     * before the retry calls joinChannel again.
     */
    private val mutex = Mutex()

    /**
     * Set by subscribeStreams together with videoUids; nothing in this class clears it.
     */
    internal val switchingFlag = AtomicBoolean(false)
    private val joinTime = AtomicLong(0)
    private val retryCount = AtomicInteger(0)

    suspend fun clear() {
        // The emission runs in a launched coroutine, so it may not have happened yet when clear
        // returns.
        GlobalScope.launch {
            stateFlow.emit(ConnectionState.ConnectedState())
        }
    }

    override suspend fun release() {
        // As with clear, callers cannot rely on the state being Disconnected when release returns.
        GlobalScope.launch {
            stateFlow.emit(ConnectionState.Disconnected)
        }
    }

    // Releases the join lock if it is still held.
    private fun releaseAudioSession() {
        try {
            // The isLocked check and any exception from unlock are both absorbed, so calling this
            // twice in one join path does no harm.
            if (mutex.isLocked) {
                mutex.unlock()
            }
        } catch (e: Exception) {
        }
    }

    private suspend fun retryJoinChannel(code: Int, member: RoomMember, params: JoinChannelParams, retry: Boolean) {
        LogFactory.get().verbose(tag, "retryJoinChannel :: code = $code  retry = $retry ")
        // Retries only when asked. The retry passes false, so one joinChannel call leads to at
        // most one extra attempt.
        if (!retry) {
            return
        }
        // These error codes need a fresh engine instance before retrying
        if (code.absoluteValue == 17 || code.absoluteValue == 5 || code.absoluteValue == 7) {
            // The old instance is destroyed before a new one is fetched. Later calls in this class
            // go to the new instance through the rtcService field.
            RtcService.destroy("RtcDataSourceImpl_retryJoinChannel(code=${code})")
            rtcService = RtcService.getInstance(AppContextHolder.context(), RtcVendor.AGORA.code)
        }
        // Zero is the success path: no recreation happened above and no rejoin follows. Any other
        // code rejoins, for example -1 from a missing service.
        if (code == 0) {
            return
        }
        // Example: code -17 has absolute value 17, so the engine is recreated. After a 100 ms
        // wait, joinChannel runs again with retry false.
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
        // Suspends until any other join in progress has released the lock. Both return paths below
        // release it before leaving.
        mutex.lock()
        if (isFirstJoin) {
            // Launched rather than emitted inline, so this Connecting state is not ordered against
            // emissions made directly on stateFlow.
            GlobalScope.launch {
                stateFlow.emit(ConnectionState.ConnectingState(context = "initRtcEngine"))
            }
        }

        // When the service reports an earlier join, the code only switches role through muteUser.
        // No new channel config is sent and stored room settings stay as they were.
        if (rtcService?.isJoinChannelInvoked == true) {
            LogFactory.get().warn(tag, "joinChannel :: channelAlready joined, changeRole instead, source = $source")
            muteUser(member, params.isPresenter())
            releaseAudioSession()
            return
        }
        role = UserRole.NONE
        roomType = params.roomType
        roomConfig = params.roomConfig

        // Unregistering first means a repeated join does not leave the same handler registered
        // twice.
        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.registerEventHandler(eventHandler)
        channelId = params.channelId

        // Example: an "audio" member who is not presenter and is muted gets AUDIENCE only while
        // the audio scenario switch is off; with the switch on, the member stays MIC_SPEAKER. Any
        // stream type other than "video" or "audio" gets AUDIENCE.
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
                    if (member.streamInfo.mute && !audioScenarioSwitch) {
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

        // Face detection is requested only when the config flag is on and the joining user is
        // presenter. Cross-channel mode is used only for the three-meeting room type.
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
        // The lock is released before the retry because the retry reenters joinChannel and would
        // otherwise wait on this same lock.
        releaseAudioSession()
        // A null service gives no code, which is mapped to -1 so it follows the retry path.
        retryJoinChannel(code ?: -1, member, params, retry)
    }

    override suspend fun leaveChannel() {
        LogFactory.get().debug(tag, "leaveChannel :: channelId = $channelId")
        this.channelId = null
        // Emits ConnectedState, not Disconnected, and does so before the handler is removed and
        // the service leaves.
        stateFlow.emit(ConnectionState.ConnectedState())
        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.leaveChannel()
        role = UserRole.NONE
        joinTime.set(0)
        retryCount.set(0)
    }

    override fun switchCamera(): Boolean {
        // Returns false when there is no service instance; the same holds for mute and
        // setSpeakerOn.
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
        // Reports the set of speaking uids above volume 30, with the local user mapped from uid 0
        // to the uid parsed from the decoded account token.
        return channelFlow<Set<Int>> {
            val uid = SafeParser.parseInt(StringCodec.decode(AccountFacade.getToken()))
            val handler = SpeakerObserver(this@RtcDataSourceImpl, this, 30, uid)
            rtcService?.registerEventHandler(handler)
            awaitClose {
                rtcService?.unRegisterEventHandler(handler)
            }
        }.buffer(Channel.CONFLATED)
    }

    override fun playEffect(effectId: Int, filePath: String, loopCount: Int, publish: Boolean) {
        rtcService?.playEffect(effectId, filePath, loopCount, publish)
    }

    override fun changeRole(role: UserRole, mute: Boolean) {
        // A repeat of the current role changes nothing except for MIC_AUDIENCE, where the engine
        // role is sent again so a new mute value can move the user between AUDIENCE and
        // MIC_SPEAKER.
        if (this.role == role) {
            if (role == UserRole.MIC_AUDIENCE) {
                LogFactory.get().verbose(tag, "changeRole :: currentRole, mAudioScenarioSwitch = $audioScenarioSwitch")
                if (mute && !audioScenarioSwitch) {
                    rtcService?.changeRole(RoleType.AUDIENCE, buildVideoEncoderConfig(), !mute)
                } else {
                    rtcService?.changeRole(RoleType.MIC_SPEAKER, buildVideoEncoderConfig(), !mute)
                }
            }

            LogFactory.get().warn(tag, "changeRole :: role = $role, mute = $mute, skipped")
            return
        }
        // Tracked before this.role is updated, so old_role records the previous role. is_presenter
        // compares the active stream id with the account token.
        Analytics.get().track("/feature/live/change_role") {
            put("room_id", LiveRoomState.currentRoom?.roomId.toString())
            put("room_type", LiveRoomState.getRoomType())
            LiveRoomState.getActiveStream()?.id?.takeUnless { StringUtils.isBlank(it) }?.let {
                put("presenter", it)
                put("is_presenter", (it == AccountFacade.getToken()).toString())
            }
            put("old_role", this@RtcDataSourceImpl.role.name)
            put("role", role.name)
            put("mute", mute)
        }

        this.role = role
        LogFactory.get().debug(tag, "changeRole :: role = $role, from = ${Log.getStackTraceString(Exception())}")
        // PRESENTER and GUEST differ only in the engine role. Both turn video on and unmute local
        // audio. The third argument to changeRole is the inverse of mute in every branch.
        when (role) {
            UserRole.PRESENTER -> {
                rtcService?.apply {
                    setEnableVideo(true)
                    changeRole(RoleType.PRESENT, buildVideoEncoderConfig(), !mute)
                    enableLocalVideo(true)
                    muteLocalAudioStream(false, tag)
                }
            }
            UserRole.GUEST -> {
                rtcService?.apply {
                    setEnableVideo(true)
                    changeRole(RoleType.MIC_SPEAKER, buildVideoEncoderConfig(), !mute)
                    enableLocalVideo(true)
                    muteLocalAudioStream(false, tag)
                }
            }
            UserRole.MIC_AUDIENCE -> {
                // Video is turned off before the role change here. Local audio is unmuted
                // whichever engine role was chosen.
                rtcService?.setEnableVideo(false)
                LogFactory.get().verbose(tag, "changeRole :: mAudioScenarioSwitch = $audioScenarioSwitch")
                rtcService?.apply {
                    if (mute && !audioScenarioSwitch) {
                        changeRole(RoleType.AUDIENCE, buildVideoEncoderConfig(), !mute)
                    } else {
                        changeRole(RoleType.MIC_SPEAKER, buildVideoEncoderConfig(), !mute)
                    }
                }
                rtcService?.apply {
                    enableLocalVideo(false)
                    muteLocalAudioStream(false, tag)
                }
            }
            else -> {
                rtcService?.apply {
                    setEnableVideo(false)
                    changeRole(RoleType.AUDIENCE, buildVideoEncoderConfig(), !mute)
                    enableLocalVideo(false)
                    muteLocalAudioStream(true, tag)
                }
            }
        }
    }

    override fun subscribeStreams(list: List<String>) {
        // Only records the uids and sets switchingFlag; no service call is made here.
        LogFactory.get().debug(tag, "switchChannel :: videoUids = $list")
        switchingFlag.set(true)
        videoUids = list
    }

    private fun buildVideoEncoderConfig(): VideoEncoderConfig {
        // Uses the roomType and roomConfig from the last joinChannel, with the same non-zero
        // override rule as getLiveVideoConfig. Some defaults differ from the join-time ones: a 1v1
        // room joins with bitrate 800 but gets 1100 after a role change.
        return when (roomType) {
            RoomType.LIVE_1V1_VIDEO.value() -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 720,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 1280,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 1100,
                frame_rate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 20,
                captureWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 720,
                captureHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 1280
            )
            RoomType.LIVE_ROOM.value() -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 320,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 320,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 370,
                frame_rate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 15,
                captureWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 320,
                captureHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 320
            )
            RoomType.ANGEL_7_ROOM.value() -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 192,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 240,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 240,
                frame_rate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 15,
                captureWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 180,
                captureHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 240
            )
            else -> VideoEncoderConfig(
                width = roomConfig?.width?.takeIf { it != 0 } ?: 320,
                height = roomConfig?.height?.takeIf { it != 0 } ?: 320,
                bitrate = roomConfig?.bitrate?.takeIf { it != 0 } ?: 370,
                frame_rate = roomConfig?.frameRate?.takeIf { it != 0 } ?: 15,
                captureWidth = roomConfig?.minWidth?.takeIf { it != 0 } ?: 320,
                captureHeight = roomConfig?.minHeight?.takeIf { it != 0 } ?: 320
            )
        }

    }

    override val isJoinChannelInvoked: Boolean
        get() = rtcService?.isJoinChannelInvoked ?: false

    override fun startEngine() {
        // Passes a one-element int array holding zero.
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
        // Both throttled flows go through throttleLatest from the flowext library, here with 1000
        // and below with 500.
        return volumeFlow.throttleLatest(1000)
    }

    override fun observeVolume(): Flow<Int> {
        return volumeLevelFlow.throttleLatest(500)
    }

    override fun stopAll() {
        LogFactory.get().trace(tag, "clearMasks ::")
        rtcService?.clearWatermark()
    }

    override fun setUserName(avatar: String) {
        rtcService?.setNoNameAuth(RoomMode.MODE_3_ROOM, avatar)
    }

    override fun startRecording(msg: String, ban_period_time: Long, img_url: String) {
        // Does nothing when no service instance exists. Otherwise it packs the three values into a
        // SuspendInfo and sends it with a null first argument.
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
        // Example: an "audience_audio" member who is not muted maps to MIC_AUDIENCE, a muted one
        // to AUDIENCE; a "video" member maps to PRESENTER or GUEST by isPresenter.
        val role = when (member.streamInfo.type) {
            "audio" -> {
                UserRole.MIC_AUDIENCE
            }
            "video" -> if (isPresenter) UserRole.PRESENTER else UserRole.GUEST
            "audience_audio" -> if (!member.streamInfo.mute) UserRole.MIC_AUDIENCE else UserRole.AUDIENCE
            else -> UserRole.AUDIENCE
        }
        changeRole(role, member.streamInfo.mute)
    }

    /**
     * Reads the config on every invoke instead of caching the value.
     */
    private object AudioEnabledProvider : () -> Boolean {
        override fun invoke(): Boolean {
            return AppConfig.configProvider.audioEnabled
        }
    }

    /**
     * Same value as tag; used by the inner and nested classes below.
     */
    private val TAG = RtcDataSourceImpl::class.java.simpleName

    /**
     * Each callback logs and then launches emitters on GlobalScope, so the engine's callback
     * thread is not blocked. Emissions from separate callbacks are not ordered against each other.
     */
    inner class EventHandler : RtcEventListener {
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            val userId = UserId.convert(uid.toString())
            LogFactory.logger().logVerbose(
                TAG,
                "EventHandler.onUserOffline :: " +
                        "uid = $uid, id = $userId, reason = $reason"
            )

            GlobalScope.launch {
                emitUserOffline(this@RtcDataSourceImpl, userId, reason)
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            LogFactory.logger().logVerbose(TAG, "EventHandler.onUserJoined :: uid = $uid, elapsed = $elapsed")

            val userId = UserId.convert(uid.toString())
            GlobalScope.launch {
                emitUserJoined(this@RtcDataSourceImpl, userId)
            }

            // A separate launch, so the delayed emitter runs alongside the immediate one rather
            // than after it.
            GlobalScope.launch {
                emitUserJoinedDelayed(this@RtcDataSourceImpl, userId)
            }
        }

        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            if (debugMode) {
                LogFactory.logger().logVerbose(
                    TAG,
                    "mEventHandler :::: onAudioVolumeIndication :: speakers size = ${speakers?.size}"
                )
            }

            // A null or empty speaker array leaves the map and the report timer untouched.
            if (speakers.isNullOrEmpty()) {
                return
            }

            if (this.speakers == null) {
                this.speakers = mutableMapOf()
            }

            speakers.forEach {
                if (debugMode) {
                    LogFactory.logger().logVerbose(
                        TAG,
                        "mEventHandler :::: onAudioVolumeIndication :: " +
                                "uid = ${it.uid}, volume = ${it.volume}"
                    )
                }

                // Uid 0 is keyed by the account token. The map value is whether the volume is
                // above the threshold, and this method only adds or overwrites entries, never
                // removes them.
                val userId = if (it.uid == 0) AccountFacade.getToken() else UserId.convert(it.uid.toString())
                (this.speakers as? MutableMap<String, Boolean>)?.put(userId, it.volume > volumeThreshold)
            }

            val curTime = SystemClock.elapsedRealtime()
            // Example with a 400 ms interval: a report at 1000 ms, a callback at 1300 ms is
            // skipped, and one at 1450 ms reports again. The map is updated on every callback
            // either way.
            if (curTime - lastReportTime > reportIntervalMs) {
                lastReportTime = curTime
                val handler = this
                GlobalScope.launch {
                    AudioVolumeEmitter(this@RtcDataSourceImpl, handler).emitValue()
                }
            }
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            super.onClientRoleChanged(oldRole, newRole)
            LogFactory.logger().logInfo(TAG, "EventHandler.onClientRoleChanged :: oldRole = $oldRole  newRole = $newRole")

            // Only the AUDIENCE to MIC_SPEAKER and MIC_SPEAKER to AUDIENCE transitions emit; other
            // role pairs are only logged.
            if (oldRole == RoleType.AUDIENCE.value && newRole == RoleType.MIC_SPEAKER.value) {
                GlobalScope.launch { ClientRoleEmitter(this@RtcDataSourceImpl).emitValue() }
            } else if (oldRole == RoleType.MIC_SPEAKER.value && newRole == RoleType.AUDIENCE.value) {
                GlobalScope.launch { ClientRoleSecondEmitter(this@RtcDataSourceImpl).emitValue() }
            }
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int) {
            super.onFirstRemoteVideoFrame(uid, width)
            val userId = UserId.convert(uid.toString())

            LogFactory.logger().logInfo(TAG, "EventHandler.onFirstRemoteVideoFrame :: uid = $uid")

            GlobalScope.launch {
                emitFirstRemoteVideoFrame(
                    userId,
                    this@RtcDataSourceImpl
                )
            }
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            if (debugMode) {
                LogFactory.logger().logVerbose(
                    TAG,
                    "EventHandler.onJoinChannelSuccess :: " +
                            "channel = $channel, uid = $uid, elapsed = $elapsed, " +
                            "thread=${Thread.currentThread().name}"
                )
            }

            GlobalScope.launch { emitJoinChannelSuccess(this@RtcDataSourceImpl) }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            LogFactory.logger().logVerbose(TAG, "EventHandler.onConnectionStateChanged :: state = $state, reason = $reason")

            // Reason 3 is checked first and wins over any state value. Only states 4 and 3 are
            // handled otherwise.
            if (reason == 3) {
                GlobalScope.launch { ConnectionStateEmitter(this@RtcDataSourceImpl).emitValue() }
            } else if (state == 4) {
                joined = true
                if (reason == 2) {
                    GlobalScope.launch {
                        ConnectionStateTextEmitter(this@RtcDataSourceImpl).emitValue()
                    }
                }
            } else if (state == 3) {
                // Example: state 4 then state 3 gives the idle emit, the reconnection tracking and
                // the reset emit. A second state 3 with no state 4 between them gives only the
                // reset emit.
                if (joined) {
                    joined = false
                    GlobalScope.launch { ConnectionStateIdleEmitter(this@RtcDataSourceImpl).emitValue() }

                    // 度量直播间重连成功埋点
                    Analytics.tracker().track(
                        "/feature/live/reconnection_success",
                        RoomTrackingBuilder(this@RtcDataSourceImpl)
                    )
                }
                GlobalScope.launch { ConnectionStateResetEmitter(this@RtcDataSourceImpl).emitValue() }
            }
        }

        override fun onAudioQuality(state: Int, reason: Int) {
            super.onAudioQuality(state, reason)
            // State 1 always emits the cleared event. State 3 emits only for reasons 3 or 4, and
            // every other state is ignored.
            when (state) {

                1 -> {
                    GlobalScope.launch {
                        emitLocalVideoStateCleared(this@RtcDataSourceImpl)
                    }
                }

                3 -> {
                    if (reason == 3 || reason == 4) {
                        GlobalScope.launch {
                            emitLocalVideoStateChanged(this@RtcDataSourceImpl)
                        }
                    }
                }
                else -> {

                }
            }
        }

        fun onLocalStreamStateChanged(state: Int, reason: Int) {}

        override fun onLocalVideoStats(localStats: LocalVideoStats?) {
            super.onLocalVideoStats(localStats)
            if (localStats != null) {
                GlobalScope.launch { emitLocalVideoStats(this@RtcDataSourceImpl, localStats) }
            }
        }

        override fun onRemoteVideoStats(remoteStats: RemoteVideoStats?) {
            super.onRemoteVideoStats(remoteStats)
            // Only non-null stats with a zero frozen rate are dropped. Null stats are still
            // reported, with the text "null" as the value.
            if (remoteStats != null && remoteStats.frozenRate == 0) {
                return
            }
            Analytics.monitor().report(
                "agora_monitor",
                "rtc_stuck_ratio",
                remoteStats?.frozenRate.toString(),
                VideoStuckMonitorConfigurer
            )
        }

        override fun onRemoteAudioStats(remoteStats: RemoteAudioStats?) {
            super.onRemoteAudioStats(remoteStats)
            if (remoteStats != null && remoteStats.frozenRate == 0) {
                return
            }
            Analytics.monitor().report(
                "agora_monitor",
                "rtc_stuck_ratio",
                remoteStats?.frozenRate.toString(),
                AudioStuckMonitorConfigurer
            )
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            super.onFirstLocalVideoFrame(width, height, elapsed)
            GlobalScope.launch {FirstLocalVideoFrameEmitter(this@RtcDataSourceImpl).emitValue()}
        }

        override fun onFacePositionChanged(
            reportUid: Int,
            elapsed: Int,
            agoraFacePositionInfos: Array<AgoraFacePositionInfo>?
        ) {
            super.onFacePositionChanged(reportUid, elapsed, agoraFacePositionInfos)
            GlobalScope.launch {FacePositionEmitter(
                infos = agoraFacePositionInfos,
                dataSource = this@RtcDataSourceImpl
            ).emitValue()}
        }

        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
            super.onStreamMessage(uid, streamId, data)
            // Null data becomes -1; otherwise the first four bytes are read as a big-endian int.
            val message = data?.let { bytesToInt(it) } ?: -1

            GlobalScope.launch { emitStreamMessage(this@RtcDataSourceImpl, message) }
        }

        override fun onAudioRouteChanged(routing: Int) {
            GlobalScope.launch {
                AudioRouteEmitter(this@RtcDataSourceImpl, routing).emitValue()
            }
        }

        override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
            super.onAudioMixingStateChanged(state, errorCode)
            GlobalScope.launch {
                AudioMixingStateEmitter(this@RtcDataSourceImpl, state, errorCode).emitValue()
            }
        }

        /**
         * A configured value of zero or less falls back to 400, so the throttle in
         * onAudioVolumeIndication never has a zero interval.
         */
        val reportIntervalMs: Long
            get() = AppConfig.configProvider.reportIntervalMs.let {
                if (it <= 0) {
                    400L
                } else {
                    it
                }
            }

        /**
         * A negative configured threshold is clamped to 0, so any audible volume counts as
         * speaking.
         */
        val volumeThreshold: Int
            get() = AppConfig.configProvider.volumeThreshold.let {
                if (it < 0) {
                    0
                } else {
                    it
                }
            }

        internal var speakers: Map<String, Boolean>? = null
        private var lastReportTime = 0L
    }

    private class UnregisterHandlerAction(
        private val rtcDataSource: RtcDataSourceImpl,
        private val eventHandler: RtcEventListener
    ) :
        () -> Unit {
        override fun invoke() {
            // Reads rtcService when invoked, so it unregisters from whichever instance is current
            // when the flow closes.
            rtcDataSource.rtcService?.unRegisterEventHandler(eventHandler)
        }
    }

    val listener: RtcEventListener
        get() = eventHandler

    /**
     * Each access builds a new state flow holding the value read at that moment; it does not
     * follow later config changes.
     */
    val stateFlowAudioEnabledFlow: StateFlow<Boolean>
        get() = MutableStateFlow(AudioEnabledProvider.invoke())

    /**
     * Unlike fetchOnlineUsers, the threshold and local uid come from the caller, and the default
     * callbackFlow buffer is used instead of a conflated one.
     */
    fun observeSpeakers(threshold: Int, localUid: Int): Flow<Set<Int>> = callbackFlow {
        val observer =
            SpeakerObserver(
                this@RtcDataSourceImpl,
                this,
                threshold,
                localUid
            )

        rtcService?.registerEventHandler(observer)

        awaitClose(UnregisterHandlerAction(this@RtcDataSourceImpl, observer))
    }

    /**
     * Shared by fetchOnlineUsers and observeSpeakers; it reacts only to volume indications and
     * writes each result set into the flow's producer.
     */
    private class SpeakerObserver(
        private val rtcDataSource: RtcDataSourceImpl,
        private val producerScope: ProducerScope<Set<Int>>,
        private val threshold: Int,
        private val localUid: Int
    ) : RtcEventListener {
        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
            // uid 0 stands for the local user
            val result = speakers
                ?.filter { info -> info.volume > threshold }
                ?.map { info -> if (info.uid == 0) localUid else info.uid }
                .orEmpty()
                .toSet()
            LogFactory.logger().logTrace(
                rtcDataSource.TAG,
                "observeSpeakers :: speakers = ${
                    result.joinToString()
                }"
            )

            // trySend never suspends the engine callback; if the channel cannot take the set, that
            // set is dropped.
            producerScope.trySend(result)
        }
    }
}
