package app.rtc.events

import android.os.SystemClock
import analytics.Analytics
import app.config.AppConfig
import app.config.LogFactory
import app.live.RoleType
import app.rtc.event.RtcEventListener
import app.user.UserId
import account2.AccountFacade
import com.obrovan.core.rtc.service.IRtcService
import io.agora.rtc2.IRtcEngineEventHandler.AgoraFacePositionInfo
import io.agora.rtc2.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc2.IRtcEngineEventHandler.LocalVideoStats
import io.agora.rtc2.IRtcEngineEventHandler.RemoteAudioStats
import io.agora.rtc2.IRtcEngineEventHandler.RemoteVideoStats
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Extra members used below without a local declaration, such as isLogEnabled and isJoined, resolve
 * through the delegated DeveloperModeLocalSuite or the listener interface.
 */
internal class RtcDataSourceImpl(
    developerModeLocalSuite: DeveloperModeLocalSuite
) : RtcDataSource,
    DeveloperModeLocalSuite by developerModeLocalSuite {

    private object AudioEnabledProvider : () -> Boolean {
        override fun invoke(): Boolean {
            return AppConfig.configProvider.audioEnabled
        }
    }

    private val TAG = RtcDataSource::class.java.simpleName

    private var _rtcService: IRtcService? = null
    /**
     * Each read fetches the service again and overwrites _rtcService. The result can be null, in
     * which case register and unregister calls are skipped without notice.
     */
    private val rtcService: IRtcService?
        get() = AgoraServiceFacade.getServiceSuite().also { _rtcService = it }

    private val eventHandler = object : RtcEventListener {
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            val userId = UserId.convert(uid.toString())
            LogFactory.logger().logVerbose(
                TAG,
                "EventHandler.onUserOffline :: " +
                        "uid = $uid, id = $userId, reason = $reason"
            )

            // Every event is handed to its own GlobalScope coroutine, so emitters for separate
            // callbacks can run in any order relative to each other.
            GlobalScope.launch {
                UserOfflineEmitter(userId, reason, this@RtcDataSourceImpl)()
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            LogFactory.logger().logVerbose(TAG, "EventHandler.onUserJoined :: uid = $uid, elapsed = $elapsed")

            val userId = UserId.convert(uid.toString())
            GlobalScope.launch {
                UserJoinedEmitter(userId, this@RtcDataSourceImpl)()
            }

            // This runs in a separate coroutine from the joined emitter above, so the two can
            // finish in either order.
            GlobalScope.launch {
                UserJoinedDelayedEmitter(userId, this@RtcDataSourceImpl)()
            }
        }

        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            if (isLogEnabled) {
                LogFactory.logger().logVerbose(
                    TAG,
                    "mEventHandler :::: onAudioVolumeIndication :: speakers size = ${speakers?.size}"
                )
            }

            if (speakers.isNullOrEmpty()) {
                return
            }

            // The map keeps the last reading per user across callbacks. A user missing from a
            // later batch keeps its earlier value.
            if (this.speakers == null) {
                this.speakers = mutableMapOf()
            }

            speakers.forEach {
                if (isLogEnabled) {
                    LogFactory.logger().logVerbose(
                        TAG,
                        "mEventHandler :::: onAudioVolumeIndication :: " +
                                "uid = ${it.uid}, volume = ${it.volume}"
                    )
                }

                // uid 0 is the local user, so it is keyed by the account token instead of a
                // converted uid.
                val userId = if (it.uid == 0) AccountFacade.token() else UserId.convert(it.uid.toString())
                (this.speakers as? MutableMap<String, Boolean>)?.put(userId, it.volume > volumeThreshold)
            }

            val curTime = SystemClock.elapsedRealtime()
            // This throttles emission to at most once per interval. With 400 ms, callbacks at
            // 1000, 1300 and 1450 ms emit at 1000 and 1450 only. The map is still updated on every
            // callback.
            if (curTime - lastReportTime > reportIntervalMs) {
                lastReportTime = curTime
                // The handler is captured here because inside launch, this refers to the coroutine
                // scope.
                val handler = this
                GlobalScope.launch {
                    AudioVolumeEmitter(this@RtcDataSourceImpl, handler)()
                }
            }
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            super.onClientRoleChanged(oldRole, newRole)
            LogFactory.logger().logInfo(TAG, "EventHandler.onClientRoleChanged :: oldRole = $oldRole  newRole = $newRole")

            // Only the audience-to-mic-speaker switch and its reverse emit. Any other role change
            // is only logged.
            if (oldRole == RoleType.AUDIENCE.value && newRole == RoleType.MIC_SPEAKER.value) {
                GlobalScope.launch { ClientRoleEmitter(this@RtcDataSourceImpl)() }
            } else if (oldRole == RoleType.MIC_SPEAKER.value && newRole == RoleType.AUDIENCE.value) {
                GlobalScope.launch { ClientRoleSecondEmitter(this@RtcDataSourceImpl)() }
            }
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
            val userId = UserId.convert(uid.toString())

            LogFactory.logger().logInfo(TAG, "EventHandler.onFirstRemoteVideoFrame :: uid = $uid")

            GlobalScope.launch {
                FirstRemoteVideoFrameEmitter(
                    userId,
                    this@RtcDataSourceImpl
                )()
            }
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            if (isLogEnabled) {
                LogFactory.logger().logVerbose(
                    TAG,
                    "EventHandler.onJoinChannelSuccess :: " +
                            "channel = $channel, uid = $uid, elapsed = $elapsed, " +
                            "thread=${Thread.currentThread().name}"
                )
            }

            GlobalScope.launch { JoinChannelSuccessEmitter(this@RtcDataSourceImpl)() }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            LogFactory.logger().logVerbose(TAG, "EventHandler.onConnectionStateChanged :: state = $state, reason = $reason")

            // Reason 3 is checked before any state, so it wins regardless of state.
            if (reason == 3) {
                GlobalScope.launch { ConnectionStateEmitter(this@RtcDataSourceImpl)() }
            } else if (state == 4) {
                // This marks a joined period. The reconnection branch below fires only after this
                // has been seen.
                isJoined = true
                if (reason == 2) {
                    GlobalScope.launch {
                        ConnectionStateTextEmitter(this@RtcDataSourceImpl)()
                    }
                }
            } else if (state == 3) {
                // The idle emitter and the reconnection tracking run only once per joined period,
                // because the flag is cleared here.
                if (isJoined) {
                    isJoined = false
                    GlobalScope.launch { ConnectionStateIdleEmitter(this@RtcDataSourceImpl)() }

                    // 度量直播间重连成功埋点
                    Analytics.tracker().track(
                        "/feature/live/reconnection_success",
                        ReconnectionSuccessTrackConfigurer(this@RtcDataSourceImpl)
                    )
                }
                // The reset emitter runs on every state 3, whether or not the connection was
                // joined.
                GlobalScope.launch { ConnectionStateResetEmitter(this@RtcDataSourceImpl)() }
            }
        }

        override fun onAudioQuality(state: Int, reason: Int) {
            super.onAudioQuality(state, reason)
            when (state) {

                1 -> {
                    GlobalScope.launch {
                        LocalVideoStateClearedEmitter(this@RtcDataSourceImpl)()
                    }
                }

                3 -> {
                    if (reason == 3 || reason == 4) {
                        GlobalScope.launch {
                            LocalVideoStateChangedEmitter(this@RtcDataSourceImpl)()
                        }
                    }
                }
                else -> {

                }
            }
        }

        override fun onLocalStreamStateChanged(state: Int, reason: Int) {}

        override fun onLocalVideoStats(localStats: LocalVideoStats?) {
            super.onLocalVideoStats(localStats)
            if (localStats != null) {
                GlobalScope.launch { LocalVideoStatsEmitter(localStats, this@RtcDataSourceImpl)() }
            }
        }

        override fun onRemoteVideoStats(remoteStats: RemoteVideoStats?) {
            super.onRemoteVideoStats(remoteStats)
            // Only non-zero frozen rates are reported. A null stats object passes through and
            // reports the text "null".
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
            GlobalScope.launch {FirstLocalVideoFrameEmitter(this@RtcDataSourceImpl)()}
        }

        override fun onFacePositionChanged(
            reportUid: Int,
            elapsed: Int,
            agoraFacePositionInfos: Array<out AgoraFacePositionInfo>?
        ) {
            super.onFacePositionChanged(reportUid, elapsed, agoraFacePositionInfos)
            GlobalScope.launch {FacePositionEmitter(
                facePositionInfos = agoraFacePositionInfos,
                dataSource = this@RtcDataSourceImpl
            )()}
        }

        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
            super.onStreamMessage(uid, streamId, data)
            // Missing data is emitted as -1.
            val message = data?.getValidFlag() ?: -1

            GlobalScope.launch { StreamMessageEmitter(this@RtcDataSourceImpl, message)() }
        }

        override fun onAudioRouteChanged(routing: Int) {
            GlobalScope.launch {
                AudioRouteEmitter(this@RtcDataSourceImpl, routing)()
            }
        }

        override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
            super.onAudioMixingStateChanged(state, errorCode)
            GlobalScope.launch {
                AudioMixingStateEmitter(this@RtcDataSourceImpl, state, errorCode)()
            }
        }

        // This is read from config on every access. A zero or negative value falls back to 400 ms.
        val reportIntervalMs: Long
            get() = AppConfig.configProvider.reportIntervalMs.let {
                if (it <= 0) {
                    400L
                } else {
                    it
                }
            }

        // A negative config value is clamped to 0. Since the comparison is strictly greater, any
        // non-zero volume then counts as speaking.
        val volumeThreshold: Int
            get() = AppConfig.configProvider.volumeThreshold.let {
                if (it < 0) {
                    0
                } else {
                    it
                }
            }

        private var speakers: Map<String, Boolean>? = null
        private var lastReportTime = 0L
    }

    /**
     * This resolves the service again at close time. If it is null by then, the observer stays
     * registered with nothing removing it.
     */
    private class UnregisterHandlerAction(
        private val rtcDataSource: RtcDataSourceImpl,
        private val eventHandler: RtcEventListener
    ) :
        () -> Unit {
        override fun invoke() {
            rtcDataSource.rtcService?.unRegisterEventHandler(eventHandler)
        }
    }

    override val listener: RtcEventListener
        get() = eventHandler

    /**
     * Each read builds a new flow holding the config value at that moment. The flow never updates
     * afterwards.
     */
    override val stateFlowAudioEnabledFlow: StateFlow<Boolean>
        get() = MutableStateFlow(AudioEnabledProvider.invoke())

    /**
     * Each collector registers its own observer. If the service is null, the flow stays open and
     * never emits.
     */
    override fun observeSpeakers(threshold: Int, localUid: Int): Flow<Set<Int>> = callbackFlow {
        val observer =
            SpeakerObserver(
                this@RtcDataSourceImpl,
                this,
                threshold,
                localUid
            )

        rtcService?.registerEventHandler(observer)

        // The observer is removed when the collector cancels or the channel closes.
        awaitClose(UnregisterHandlerAction(this@RtcDataSourceImpl, observer))
    }

    private class SpeakerObserver(
        private val rtcDataSource: RtcDataSourceImpl,
        private val producerScope: ProducerScope<Set<Int>>,
        private val threshold: Int,
        private val localUid: Int
    ) : RtcEventListener {
        /**
         * An empty set is sent when speakers is null or nobody is above the threshold. Collectors
         * therefore also see silence.
         */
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

            // The send result is ignored, so a reading is dropped when the channel cannot accept
            // it.
            producerScope.trySend(result)
        }
    }
}
