/*
 * Keeps the matchmaking state for one live room and turns server chat messages into UI events.
 * From init, it collects the repository's message flow on the IO dispatcher. Each message is
 * parsed as JSON and routed by its msgType to one of three outputs: the matching info state, the
 * effect pair flow or the end popup flow. Room id, live id and mode are read lazily from one
 * snapshot of the repository's live room state. The matchId from the latest fetch is used to
 * filter procedure messages and is sent when ending the match.
 */
package live.matchmaking.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appconfig.AppConfigHolder
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.matchmaking.bean.GuestInfo
import live.matchmaking.bean.MatchEndInfo
import live.matchmaking.bean.MatchingInfo
import app.logging2.LogManager
import live.matchmaking.repository.MatchmakingRepo
import message.ChatMessage

class MatchmakingViewModel(
    private val mMatchmakingRepo: MatchmakingRepo
) : ViewModel() {

    private val TAG = MatchmakingViewModel::class.java.simpleName

    // 撮合信息
    private val matchingInfoState = MutableStateFlow<MatchingInfo?>(null)

    // 撮合特效信息（status, effectId）
    private val effectFlow = MutableSharedFlow<Pair<Int, String>>()

    // 撮合结束信息
    private val endPopupFlow = MutableSharedFlow<MatchEndInfo>()


    // mMatchId
    private var matchId = 0
    /**
     * Holds the pending delayed fetch, so a new delayed request can cancel the one before it.
     */
    private var matchingInfoJob: Job? = null
    /**
     * Holds the pending delayed popup emission, with the same cancel-then-replace rule as
     * matchingInfoJob.
     */
    private var matchingDownMicJob: Job? = null


    /**
     * 撮合信息
     */
    fun getMatchingInfoState(): StateFlow<MatchingInfo?> = matchingInfoState


    /**
     * 撮合特效信息
     */
    fun getEffectFlow(): Flow<Pair<Int, String>> = effectFlow


    /**
     * 撮合结束信息
     */
    fun getEndPopupFlow(): Flow<MatchEndInfo> = endPopupFlow


    /**
     * 获取 mMatchId
     */
    fun getMatchId(): Int = matchId


    /**
     * 保存 mMatchId
     */
    fun setMatchId(matchId: Int) {
        this.matchId = matchId
    }


    private val liveRoomLazy = lazy {
        // The live room state value is read once, at first access, and that snapshot is kept for
        // the ViewModel's lifetime, so later room changes are not seen here.
        mMatchmakingRepo.getLiveRoomState().value
    }

    private fun getLiveRoom() = liveRoomLazy.value


    // 单直播间id
    private val roomIdLazy = lazy {
        // A null live room gives 0, so the repository is then called with roomId 0, liveId 0 and
        // mode 0.
        getLiveRoom()?.roomId ?: 0L
    }

    private val roomId get() = roomIdLazy.value


    // 直播id
    private val liveIdLazy = lazy {
        getLiveRoom()?.liveId ?: 0L
    }

    private val liveId get() = liveIdLazy.value


    // 模式
    private val modeLazy = lazy {
        getLiveRoom()?.mode ?: 0
    }

    private val mode get() = modeLazy.value


    // 撮合延迟时间
    private val delayTimeLazy = lazy(MatchDelayTimeProvider)

    /**
     * Delay in milliseconds, computed once by MatchDelayTimeProvider on first use.
     */
    private fun getMatchMakingDelayTime() = delayTimeLazy.value

    init {
        // Collection lasts as long as viewModelScope; the collector is an inner class so it can
        // reach this ViewModel's flows and methods.
        viewModelScope.launch(Dispatchers.IO) {
            mMatchmakingRepo.getMessageFlow().collect(MatchMessageCollector())
        }
    }


    /**
     * 获取撮合信息
     */
    fun getMatchingInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val dta = mMatchmakingRepo.getMatchingInfo(
                singleRoomId = roomId,
                liveId = liveId,
                mode = mode
            )
            LogManager.getLogger().i(
                TAG,
                "matching_info -> getMatchingInfo :: matchId = ${dta?.matchId}, isEnded = ${dta?.isEnded}"
            )
            // A null response stores matchId 0; later status 2 or 3 messages with a nonzero
            // match_id are then dropped by the filter in handleMessage.
            setMatchId(dta?.matchId ?: 0)
            // Null is emitted as well, so observers can see a missing result.
            matchingInfoState.emit(dta)
        }
    }


    /**
     * 撮合信息
     * 延时获取
     */
    fun getMatchingInfoDelayed() {
        LogManager.getLogger().i(
            TAG,
            "matching_info -> getMatchingInfoDelayed :: mMatchingDownMicDelayed = ${getMatchMakingDelayTime()}"
        )
        // Cancelling first makes repeated calls restart the wait: with a 3000 ms delay, calls at 0
        // s and 1 s lead to a single fetch at about 4 s.
        matchingInfoJob?.cancel()
        matchingInfoJob = viewModelScope.launch(Dispatchers.IO) {

            // 延时等待
            delay(getMatchMakingDelayTime())

            val dta = mMatchmakingRepo.getMatchingInfo(
                singleRoomId = roomId,
                liveId = liveId,
                mode = mode
            )

            LogManager.getLogger().i(
                TAG,
                "matching_info -> getMatchingInfoDelayed :: matchId = ${dta?.matchId}, isEnded = ${dta?.isEnded}"
            )

            setMatchId(dta?.matchId ?: 0)

            matchingInfoState.emit(dta)

            matchingInfoJob?.cancel()
        }
    }


    /**
     * 撮合结束popup信息
     * 延时弹出下麦
     */
    fun initMatchingDownMicDelayed(matchEndInfo: MatchEndInfo) {

        LogManager.getLogger().i(
            TAG,
            "matching_end -> initMatchingDownMicDelayed :: mMatchingDownMicDelayed = ${getMatchMakingDelayTime()}"
        )

        // Only the latest MatchEndInfo survives; a popup message that arrives during the wait
        // replaces the earlier one.
        matchingDownMicJob?.cancel()
        matchingDownMicJob = viewModelScope.launch(Dispatchers.IO) {

            // 延时等待
            delay(getMatchMakingDelayTime())

            // endPopupFlow has no replay, so if nobody is collecting at this moment the popup info
            // is lost.
            endPopupFlow.emit(matchEndInfo)

            matchingDownMicJob?.cancel()
        }
    }


    /**
     * 撮合结束
     * @param fromCountdown 是否倒计时触发
     */
    fun endMatching(fromCountdown: Boolean = false) {

        LogManager.getLogger().v(
            TAG,
            "matching_end -> endMatching :: matchId = $matchId, fromCountdown = $fromCountdown"
        )
        viewModelScope.launch(Dispatchers.IO) {

            // A countdown end only marks the current info as ended on this side and makes no
            // repository call.
            if (fromCountdown) {
                // When no matching info is held yet, nothing is emitted.
                matchingInfoState.value?.let {
                    matchingInfoState.emit(it.copy(isEnded = true))
                }
                return@launch
            }

            // Sends the matchId stored by the last fetch or by setMatchId.
            val isSuccess = mMatchmakingRepo.endMatching(
                singleRoomId = roomId,
                liveId = liveId,
                mode = mode,
                matchId = matchId
            )

            LogManager.getLogger().v(
                TAG,
                "matching_end -> endMatching :: success = $isSuccess"
            )

            // On failure the state is left as it was, so the match still looks active.
            if (isSuccess) {
                matchingInfoState.value?.let {
                    matchingInfoState.emit(it.copy(isEnded = true))
                }
            }
        }
    }


    inner class MatchMessageCollector : FlowCollector<ChatMessage> {
        override suspend fun emit(value: ChatMessage) {
            handleMessage(value)
        }

        /**
         * Runs on the collecting IO coroutine; messages are handled one at a time in arrival
         * order.
         */
        private suspend fun handleMessage(message: ChatMessage) {

            // If the content cannot be parsed, type is null and the message falls through to the
            // empty else branch.
            val json = JsonParser.instance.toJsonObject(message.content)
            val type = json?.optString("msgType")

            LogManager.getLogger().v(
                TAG,
                "init :: type = $type, content = ${message.content}"
            )

            when (type) {
                "MATCH_PROCEDURE" -> {
                    // optInt gives 0 when status is missing, so such a message also triggers a
                    // refetch below.
                    val status = json.optInt("status")

                    // 状态不为1时重新获取撮合信息
                    if (status != 1) {
                        // The fetch is launched as a separate coroutine, so handling goes on at
                        // once without waiting for the new info.
                        getMatchingInfo()
                    }

                    // Filter example: with stored matchId 7, a status 2 message for match_id 9 is
                    // dropped, while match_id 0, match_id 7 or any status 1 message passes on to
                    // the effect.
                    val matchId = json.optInt("match_id")

                    LogManager.getLogger().i(
                        TAG,
                        "matching_effect -> init :::: $type :: currMatchId = ${getMatchId()}, matchId = ${matchId}, status = $status"
                    )

                    // 忽略非当前撮合的消息
                    if (
                        (status == 2 || status == 3)
                        && matchId != 0// matchId 不为0
                        && getMatchId() != matchId // matchId 不相等
                    ) return


                    // A missing effect_id becomes the empty string from optString and is still
                    // emitted.
                    val effectId = json.optString("effect_id")
                    LogManager.getLogger().v(
                        TAG,
                        "matching_effect -> init :::: $type :: effectId = $effectId"
                    )

                    effectFlow.emit(
                        Pair(status, effectId)
                    )


                    // Statuses 2 and 3 end the match locally at once, without waiting for the
                    // refetch started above.
                    if (status == 2 || status == 3) {
                        matchingInfoState.value?.let {
                            matchingInfoState.emit(it.copy(isEnded = true))
                        }

                        LogManager.getLogger().i(
                            TAG,
                            "matching_info -> init :::: $type :: current matchId = ${getMatchId()}"
                        )
                    }
                }

                "MATCH_END_POPUP" -> {

                    val title = json.optString("title")
                    val content = json.optString("content")
                    val countdown = json.optLong("countdown")
                    // Stays empty when guest_info is missing, and the popup is still built.
                    val guestInfo = mutableListOf<GuestInfo>()

                    json.optJSONArray("guest_info")?.let { guestInfoArray ->
                        for (i in 0 until guestInfoArray.length()) {
                            // An entry that is not a JSON object gives a guest with null fields
                            // and micId 0.
                            val mon = guestInfoArray.optJSONObject(i)
                            guestInfo.add(
                                GuestInfo(
                                    userId = mon?.optString("id"),
                                    avatarUrl = mon?.optString("avatar_url"),
                                    nickname = mon?.optString("nickname"),
                                    micId = mon?.optInt("mic_id") ?: 0,
                                    micType = mon?.optString("mic_type"),
                                )
                            )
                        }
                    }


                    val matchEndInfo = MatchEndInfo(
                        title = title,
                        content = content,
                        countdown = countdown,
                        guestInfo = guestInfo
                    )


                    // The popup is not emitted here but after the configured delay.
                    initMatchingDownMicDelayed(matchEndInfo)
                }

                else -> {

                }
            }


        }
    }

    /**
     * 撮合延时时间
     */
    private object MatchDelayTimeProvider : Function0<Long> {
        /**
         * The config value is in seconds; 3 becomes 3000 ms, and a missing value at any level
         * gives 0, meaning no wait.
         */
        override fun invoke(): Long {
            val config = AppConfigHolder.AppInfo.getInstance().getConfig()
            val liveSettingModule = config.modules?.live
            return (liveSettingModule?.live_room_config?.match_making_delay_time
                ?: 0) * 1000L
        }
    }

    override fun onCleared() {
        // Stops any pending delayed fetch or popup before the ViewModel goes away.
        matchingInfoJob?.cancel()
        matchingDownMicJob?.cancel()
        super.onCleared()
    }
}
