/*
 * Joins and leaves an Agora voice channel for the game and publishes who is speaking. joinChannel
 * takes joinMutex and registers eventHandler again. If the requested channel is already joined, it
 * only re-applies the role; otherwise it leaves the old channel and joins the new one. The join
 * result then goes to retryJoinChannel, which may rebuild the RTC service and retry after a
 * second. RtcEventHandler collects per-uid speaking flags from volume callbacks and pushes them
 * into volumeEvents, which getVolumeEvents exposes. leaveChannel clears the shared state
 * currentChannelId and audioRoleSet.
 */
package talretor.repo

import account2.AccountFacade
import app.storage.AppContextHolder
import codec.StringCodec
import channel.ChannelConfig
import com.obrovan.core.rtc.RtcService
import com.obrovan.core.rtc.service.IRtcService
import appconfig.AppConfigHolder
import app.rtc.event.RtcEventListener
import io.agora.rtc2.IRtcEngineEventHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.live.RoleType
import app.live.RtcVendor
import app.ids.MessageGameLog
import app.talretor.TalreTorGameSpeakState
import app.text.StringUtils as TextUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * 猜拳游戏 RTC 接口实现
 */
class TalreTorRtcRepoImpl : TalreTorRtcRepo {

    private val logTag: String = TalreTorRtcRepoImpl::class.java.simpleName

    /**
     * This is a var because retryJoinChannel replaces it with a fresh instance after destroying
     * the service on certain result codes.
     */
    private var rtcService: IRtcService? =
        RtcService.getInstance(AppContextHolder.getContext(), RtcVendor.AGORA.code)

    private var currentChannelId: String? = null

    /**
     * It has no replay or buffer. A speaking state emitted while nothing collects is dropped, and
     * emit suspends until current collectors receive it.
     */
    internal val volumeEvents: MutableSharedFlow<TalreTorGameSpeakState> = MutableSharedFlow()

    private val joinMutex: Mutex = Mutex()

    /**
     * 是否已设置过音频角色
     */
    private val audioRoleSet: AtomicBoolean = AtomicBoolean(false)

    /**
     * 音频场景切换开关
     */
    private val audioScenarioSwitch: Boolean by lazy {
        // If any level of the settings chain is null, the value is false. It is read once, on
        // first use, and affects both role choice and changeRole.
        AppConfigHolder.getInstance().getSettings().modules?.live?.live_room_config?.audio_scenario_switch ?: false
    }

    private val eventHandler: RtcEventHandler = RtcEventHandler(outer = this)

    override suspend fun joinChannel(
            channelId: String?,
            accessToken: String?,
            autoSpeak: Boolean,
            autoRetry: Boolean,
            source: String?
    ) {
        MessageGameLog.getLogger().d(
            logTag,
            "finger_guessing -> joinChannel :: mute = $autoSpeak, retry = $autoRetry, source = $source, mChannelId = $currentChannelId, channelId = $channelId"
        )
        // A blank or null channel id or token returns before the lock is taken, so nothing is left
        // locked.
        if (TextUtil.isBlankOrNull(channelId) || TextUtil.isBlankOrNull(accessToken)) return

        // The lock is released on the early-return path and after the join call, before retrying.
        // This lets the recursive joinChannel started by retryJoinChannel take it again.
        joinMutex.lock()

        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.registerEventHandler(eventHandler)

        // When the channel is already joined, only changeRole runs, with mute false, so the role
        // becomes MIC_SPEAKER publishing audio.
        if (channelId == currentChannelId) {
            if (rtcService?.isJoinChannelInvoked == true) {
                MessageGameLog.getLogger().e(logTag, "finger_guessing -> joinChannel :: isJoinChannelInvoked")
                changeRole()
                releaseJoinLock()
                return
            }
        } else {
            // Switching channels leaves the previous one first, which also clears audioRoleSet and
            // currentChannelId and unregisters the handler, so it is registered again for the new one.
            leaveChannel()
            rtcService?.registerEventHandler(eventHandler)
        }

        // For example, autoSpeak true with the switch off joins as AUDIENCE. autoSpeak false, or
        // the switch on, joins as MIC_SPEAKER.
        val role = if (autoSpeak && !audioScenarioSwitch) RoleType.AUDIENCE else RoleType.MIC_SPEAKER
        val result: Int? = rtcService?.joinChannel(
            ChannelConfig(
                channelId = channelId ?: "",
                token = accessToken ?: "",
                role = role,
                enableStereo = true,
                source = source ?: "",
                profile = "dating_room"
            )
        )
        MessageGameLog.getLogger().v(logTag, "finger_guessing -> joinChannel :: result code = $result")

        releaseJoinLock()

        // This is set whatever the result code. A retry with the same id therefore takes the
        // same-channel branch instead of leaving first.
        currentChannelId = channelId

        // A null result from a missing service is passed on as -1.
        retryJoinChannel(
            code = result ?: -1,
            channelId = channelId,
            accessToken = accessToken,
            autoSpeak = autoSpeak,
            autoRetry = autoRetry,
            source = source
        )
    }

    /**
     * 修改角色和静麦状态
     *
     * @param mute 是否静麦
     */
    private fun changeRole(mute: Boolean = false) {
        MessageGameLog.getLogger().d(logTag,"finger_guessing -> changeRole :: mSetAudioRole = $audioRoleSet, mute = $mute")

        // getAndSet means only the first call after a leave does the one-time setup: video off and
        // the local audio stream unmuted. Later calls only switch role. For example, mute true
        // with the switch off gives AUDIENCE without publishing; mute false gives MIC_SPEAKER
        // publishing audio.
        if (audioRoleSet.getAndSet(true)) {
            MessageGameLog.getLogger().v(logTag,"changeRole :: has set role, mAudioScenarioSwitch = $audioScenarioSwitch")
            if (!audioScenarioSwitch && mute)
                rtcService?.changeRole(RoleType.AUDIENCE, publishAudio = false)
            else rtcService?.changeRole(RoleType.MIC_SPEAKER, publishAudio = !mute)
            return
        }

        rtcService?.setEnableVideo(false)
        MessageGameLog.getLogger().v(logTag,"changeRole :: mAudioScenarioSwitch = $audioScenarioSwitch")
        if (!audioScenarioSwitch && mute)
            rtcService?.changeRole(RoleType.AUDIENCE, publishAudio = false)
        else rtcService?.changeRole(RoleType.MIC_SPEAKER, publishAudio = !mute)
        rtcService?.enableLocalVideo(false)
        rtcService?.muteLocalAudioStream(false, logTag)
    }

    private suspend fun retryJoinChannel(
            code: Int,
            channelId: String?,
            accessToken: String?,
            autoSpeak: Boolean,
            autoRetry: Boolean,
            source: String?
    ) {
        MessageGameLog.getLogger().d(logTag, "finger_guessing -> retryJoinChannel :: code = $code, retry = $autoRetry")
        if (!autoRetry) return

        // 这些错误码需要重建 RTC 引擎
        val resetRtcEngine = when (abs(code)) {
            // abs makes -17 and 17 match alike. Both rebuild the engine, as do ±5 and ±7.
            17 -> {
                true
            }

            5, 7 -> {
                true
            }

            else -> {
                false
            }
        }

        MessageGameLog.getLogger().v(logTag, "finger_guessing -> retryJoinChannel :: resetRtcEngine = $resetRtcEngine")

        if (resetRtcEngine) {
            RtcService.destroy("TalreTorRtcRepoImpl_retryJoinChannel(code=$code)")
            rtcService = RtcService.getInstance(
                AppContextHolder.getContext(),
                RtcVendor.AGORA.code
            )
        }

        // For example, code 0 stops here. Code -17 rebuilds the service, waits 1000 ms and joins
        // again. Code -1 joins again without a rebuild. This repeats while the join keeps
        // returning nonzero.
        if (code == 0) return

        delay(1000)
        joinChannel(channelId, accessToken, autoSpeak, autoRetry, source)
    }

    /**
     * 解锁加入锁
     */
    private fun releaseJoinLock() {
        try {
            // The isLocked check skips unlocking a free mutex. Any exception from unlock is
            // swallowed.
            if (joinMutex.isLocked) joinMutex.unlock()
        }catch (e:Exception){
            // 忽略解锁异常
        }
    }

    /**
     * This resets state, so the next join takes the leave-and-join path and repeats the first-time
     * role setup in changeRole.
     */
    override fun leaveChannel() {
        MessageGameLog.getLogger().d(logTag, "finger_guessing -> leaveChannel ::")
        rtcService?.unRegisterEventHandler(eventHandler)
        rtcService?.leaveChannel()

        releaseJoinLock()
        audioRoleSet.set(false)
        currentChannelId = null
    }

    override fun getVolumeEvents(): Flow<TalreTorGameSpeakState> {
        return volumeEvents
    }
}

class RtcEventHandler(private val outer: TalreTorRtcRepoImpl) : RtcEventListener {

    /**
     * The map is created on first use. It collects uid-to-speaking flags between reports and is
     * replaced with an empty map after each emit.
     */
    private var volumeMap: MutableMap<String, Boolean>? = null
    private var lastVolumeReportTime: Long = 0

    override fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        super.onAudioVolumeIndication(speakers, totalVolume)
        if (speakers.isNullOrEmpty()) return

        if (volumeMap == null) {
            volumeMap = mutableMapOf()
        }

        speakers.forEach { info ->
            val uid = if (info.uid == 0) {
                // uid 0 is keyed by the account's own uid. Other uids are turned into strings and
                // encoded with StringCodec.
                AccountFacade.getUid()
            } else {
                StringCodec.encode(info.uid.toString())
            }

            // Volume 6 counts as speaking, 5 does not. A later entry for the same uid in one
            // window overwrites the earlier one.
            volumeMap?.set(uid, info.volume > 5)
        }

        // 限制上报频率
        val now = System.currentTimeMillis()
        // For example, if the last report was at 1000 ms, a callback at 1400 skips (400 is not >
        // 400) and one at 1401 emits. Skipped callbacks only update the map.
        if (now - lastVolumeReportTime > 400L) {
            lastVolumeReportTime = now

            GlobalScope
                .launch {
                    outer.volumeEvents
                        .emit(
                            value = TalreTorGameSpeakState.Speaking(
                                volumeMap ?: emptyMap()
                            )
                        )

                    // The map is cleared inside the launched coroutine, only after emit returns.
                    volumeMap = mutableMapOf()
                }
        }
    }
}
