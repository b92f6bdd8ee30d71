/*
 * Keeps a two-player game screen in step with the server and a voice channel. getTalreTorGame
 * fetches the game state through the repo, compares the new status with the status in
 * repo.gameResponse, and turns that into a UI state plus flags for the transition. Depending on
 * status it starts one of three polling loops: a 1 s retry loop, a 2 s matching loop or a 30 s
 * ready-sync loop. IM messages, results and user actions all end in the same refresh. Voice-volume
 * events become a list of speaking user keys, and the RTC channel is joined or left by status
 * unless inLiveRoom is set.
 */
package app.game.finger

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ImChannelType
import com.ixradex.feature.message.game.bean.TalreTorGameResponse
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.ids.MessageGameLog
import message.ChatMessage
import listener3.EventHandler
import talretor.repo.TalreTorGameApi
import talretor.repo.TalreTorRtcRepo
import app.im.ImBusRegistry
import app.talretor.TalreTorGameResultDialogState
import app.talretor.TalreTorGameSpeakState
import app.talretor.TalreTorGameState
import app.talretor.TalreTorGameUiState
import flowext.throttleLatest

/**
 * chatId, targetId and source are passed unchanged into the repo calls, and rtcRepo supplies both
 * channel control and the volume events collected in init.
 */
class TalreTorGameViewModel(
    private val chatId: String,
    private val targetId: String,
    private val source: String,
    private val repo: TalreTorGameApi,
    private val rtcRepo: TalreTorRtcRepo,
) : ViewModel() {

    private val tag = TalreTorGameViewModel::class.java.simpleName

    /**
     * Starts as IdleState; whenever a success state cannot be converted to a UI state, ErrorState
     * with an empty message is emitted instead.
     */
    private val _gameStateFlow = MutableStateFlow<TalreTorGameUiState>(TalreTorGameUiState.IdleState)
    /**
     * Holds the pair returned by fetchRoundInfo; startGameMatchingJob reads its first value and
     * then resets it to null, so each label feeds only one matching run.
     */
    private val _circleLabelFlow = MutableStateFlow<Pair<String, Int>?>(null)
    private val _gameInfoFlow = MutableStateFlow<TalreTorGameResultDialogState?>(null)
    /**
     * These shared flows have no replay or buffer, so emit waits for current collectors and a
     * value emitted with no collector is lost.
     */
    private val _selectedUsersFlow = MutableSharedFlow<List<String>>()
    private val _visibilityFlow = MutableSharedFlow<Int>()
    private val _restartSignalFlow = MutableSharedFlow<Boolean>()

    /**
     * Each start method cancels its own job before launching a new one, and a successful refresh
     * cancels readySyncJob and matchingJob.
     */
    private var retryJob: Job? = null
    private var readySyncJob: Job? = null
    private var matchingJob: Job? = null
    /**
     * While true, parseTalreTorGameResponse and getTalreTorGame skip joining or leaving the RTC
     * channel.
     */
    private var inLiveRoom = false

    /**
     * Reacts only to two msgType values in the message's JSON content; content that does not parse
     * gives a null type and is ignored. The restart signal is emitted in its own coroutine, so its
     * order relative to the refresh is not fixed.
     */
    private val imMessageObserver = object : EventHandler<ChatMessage> {
        override fun onEvent(t: ChatMessage) {
            val json = JsonParser.toJsonObject(t.content)
            val msgType = json?.optString("msgType")
            if (msgType == "ROCK_PAPER_SCISSORS_MATCH_ON_MIC") {
                readySyncJob?.cancel()
                getTalreTorGame()
            } else if (msgType == "ROCK_PAPER_SCISSORS_ROUND_NEXT_CIRCLE") {
                viewModelScope.launch { _restartSignalFlow.emit(true) }
                getTalreTorGame()
            }
        }
    }

    /**
     * The listener is registered here and removed in onCleared; volume events are collected on
     * Main for as long as viewModelScope lives.
     */
    init {
        MessageGameLog.logger.logInfo(tag, "finger_guessing -> init :: mChatId = $chatId, mTargetId = $targetId, mSource = $source")
        setImListenerRegistered(true)
        viewModelScope.launch(Dispatchers.Main) {
            rtcRepo.getVolumeEvents().collect(TrueSelectionCollector())
        }
    }

    val gameStateFlow: StateFlow<TalreTorGameUiState> get() = _gameStateFlow
    val visibilityFlow: Flow<Int> get() = _visibilityFlow
    val debouncedSelectedUsers: Flow<List<String>> get() = _selectedUsersFlow.throttleLatest(1000L)
    val gameInfoFlow: Flow<TalreTorGameResultDialogState?> get() = _gameInfoFlow
    val restartSignalFlow: Flow<Boolean> get() = _restartSignalFlow
    /**
     * This is the same flow the view model reads for the previous status and writes in
     * parseTalreTorGameResponse.
     */
    fun getGameResponseState() = repo.gameResponse

    /**
     * The fetched round info is always stored in _circleLabelFlow, even when it is null. A restart
     * happens only if result is 3 or continueClickable is true, and only if the info is non-null.
     */
    fun handleTalreTorResult(result: Int, continueClickable: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            val matchLabel = repo.gameResponse.value?.gaming_detail?.match_label
            MessageGameLog.logger.logDebug(tag, "finger_guessing -> handleTalreTorResult :: matchLabel = $matchLabel, mChatId = $chatId, result = $result")
            val tempInfo = repo.fetchRoundInfo(matchLabel, chatId, result)
            _circleLabelFlow.emit(tempInfo)
            MessageGameLog.logger.logVerbose(tag, "finger_guessing -> handleTalreTorResult :: result = $result, continueClickable = $continueClickable")
            if (result == 3 || continueClickable) {
                if (tempInfo != null) {
                    _restartSignalFlow.emit(true)
                    // The stored response is changed in place to status 1, so the refresh below
                    // sees oldStatus 1; a new status of 2 or more then sets changeUi.
                    repo.gameResponse.value?.status = 1
                    _visibilityFlow.emit(View.VISIBLE)
                    getTalreTorGame()
                }
            }
        }
    }

    fun joinChannel() {
        viewModelScope.launch {
            val gr = repo.gameResponse.value ?: return@launch
            // Status 0 or 1, or no stored response, means there is no channel to join yet.
            if (gr.status <= 1) return@launch
            rtcRepo.joinChannel(gr.channel_id, gr.token, canSpeak = true, caller = "joinChannel")
        }
    }

    fun joinTalreTorGame() {
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> joinTalreTorGame :: mChatId = $chatId, mTargetId = $targetId")
        viewModelScope.launch(Dispatchers.IO) {
            _visibilityFlow.emit(View.VISIBLE)
            // On failure the view made visible just above is hidden again.
            val success = repo.cancelGame(chatId, targetId)
            if (success) { getTalreTorGame() } else { _visibilityFlow.emit(View.GONE) }
        }
    }

    fun leaveRtcChannel() { rtcRepo.leaveChannel() }

    /**
     * Called from the matching loop with the elapsed seconds. A successful submit triggers a
     * refresh, which cancels matchingJob if it succeeds.
     */
    suspend fun matchGamePKTeam(duration: Int, circleLabel: String?) {
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> matchGamePKTeam :: mChatId = $chatId, mTargetId = $targetId, circleLabel = $circleLabel, duration = $duration")
        val success = repo.submitGuess(chatId, targetId, circleLabel, duration)
        if (success) { getTalreTorGame() }
    }

    /**
     * Applies a response that arrived from outside the view model. No previous status is compared,
     * so only waitResult is derived, and the repo flow is written only after the UI state and RTC
     * steps. Until then, readers of repo.gameResponse still see the previous response.
     */
    fun parseTalreTorGameResponse(data: TalreTorGameResponse) {
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> parseTalreTorGameResponse :: status = ${data.status}")
        viewModelScope.launch(Dispatchers.IO) {
            // For example, status 3 with a finished round sets waitResult to true, while status 2
            // never does.
            val isCompleted = data.status > 2 && data.gaming_detail?.roundEnd() == true
            val state = TalreTorGameState.SuccessState(data, targetId)
            val uiState = state.toTalreTorGameUiState(waitResult = isCompleted)
            if (uiState == null) {
                _gameStateFlow.emit(TalreTorGameUiState.ErrorState(""))
            } else {
                _gameStateFlow.emit(uiState)
                when (data.status) {
                    2 -> startGameMatchingJob()
                    1 -> { if (data.game_before_detail?.meJoined() == true) { startGameReadySyncJob() } }
                }
            }
            MessageGameLog.logger.logInfo(tag, "finger_guessing -> parseTalreTorGameResponse :: inLiveRoom = $inLiveRoom")
            if (!inLiveRoom) {
                if (data.status > 1) {
                    MessageGameLog.logger.logVerbose(tag, "finger_guessing -> parseTalreTorGameResponse :: channel_id = ${data.channel_id}")
                    rtcRepo.joinChannel(data.channel_id, data.token, canSpeak = true, caller = "parseTalreTorGameResponse")
                } else { rtcRepo.leaveChannel() }
            }
            (repo.gameResponse as? MutableStateFlow<TalreTorGameResponse?>)?.emit(data)
            data.gaming_detail?.let { detail ->
                if (data.status >= 3) {
                    // An expired countdown in a running game (status 3 or more) asks the server to
                    // start the game through postTalreTorError.
                    if (detail.countdown() <= 0L) { postTalreTorError() }
                }
            }
        }
    }

    fun postTalreTorError() {
        viewModelScope.launch(Dispatchers.IO) {
            val matchLabel = repo.gameResponse.value?.gaming_detail?.match_label
            MessageGameLog.logger.logDebug(tag, "finger_guessing -> postTalreTorError :: matchLabel = $matchLabel, mChatId = $chatId")
            val (success, code) = repo.requestGameStart(matchLabel, chatId)
            MessageGameLog.logger.logDebug(tag, "finger_guessing -> postTalreTorError :: success = $success, code = $code")
            // Code 42000 starts the 1 s retry loop; any other failure does nothing more.
            if (success) { getTalreTorGame() } else { if (code == 42000) { startGameInfoRetryJob() } }
        }
    }

    fun postTalreTorSelect(selectResult: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val gr = repo.gameResponse.value
            val matchLabel = gr?.gaming_detail?.match_label
            // A missing circle or round is sent as 0; the submit result is not checked and no
            // refresh follows.
            val count = gr?.gaming_detail?.circle ?: 0
            val round = gr?.gaming_detail?.round ?: 0
            MessageGameLog.logger.logDebug(tag, "finger_guessing -> postTalreTorSelect :: mChatId = $chatId, matchLabel = $matchLabel, selectResult = $selectResult, count = $count, round = $round")
            repo.submitResult(chatId, matchLabel, selectResult, count, round)
        }
    }

    /**
     * When ImBusRegistry has no NIM service, both branches do nothing.
     */
    fun setImListenerRegistered(register: Boolean) {
        if (register) {
            // removed first so the observer is never registered twice
            ImBusRegistry.getService(ImChannelType.NIM)?.removeChatListener(imMessageObserver)
            ImBusRegistry.getService(ImChannelType.NIM)?.addChatListener(imMessageObserver)
        }
        else { ImBusRegistry.getService(ImChannelType.NIM)?.removeChatListener(imMessageObserver) }
    }

    fun isInLiveRoom() = inLiveRoom

    fun setInLiveRoom(f: Boolean) { this.inLiveRoom = f }

    /**
     * getTalreTorGame cancels retryJob as its first step, so each tick ends this loop after a
     * single fetch. The fetch itself runs in a new coroutine, and on code 42000 it calls back
     * here, which makes the polling repeat about once a second only while that error persists.
     */
    fun startGameInfoRetryJob(syncRealInfo: Boolean = true) {
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> startGameInfoRetryJob :: syncRealInfo = $syncRealInfo")
        retryJob?.cancel()
        retryJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(1000L)
                getTalreTorGame(syncRealInfo)
            }
            retryJob?.cancel()
        }
    }

    /**
     * Must be called from a coroutine. It reads the stored circle label once, clears it, and then
     * submits every 2 s with the elapsed time, for example a duration of 6 on the third tick.
     */
    suspend fun startGameMatchingJob() {
        matchingJob?.cancel()
        val circleLabel = _circleLabelFlow.value?.first
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> startGameMatchingJob :: circleLabel = $circleLabel")
        _circleLabelFlow.emit(null)
        matchingJob = viewModelScope.launch(Dispatchers.IO) {
            var count = 0
            while (this.isActive) {
                delay(2000L)
                count += 2
                matchGamePKTeam(count, circleLabel)
            }
            matchingJob?.cancel()
        }
    }

    /**
     * Refreshes every 30 s. A successful refresh cancels this job and restarts it only if the
     * status is still 1 and the user has joined.
     */
    fun startGameReadySyncJob() {
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> startGameReadySyncJob ::")
        readySyncJob?.cancel()
        readySyncJob = viewModelScope.launch(Dispatchers.IO) {
            while (this.isActive) {
                delay(30000L)
                getTalreTorGame()
            }
            readySyncJob?.cancel()
        }
    }

    /**
     * Jobs launched in viewModelScope are cancelled with the scope, so retryJob also stops here.
     */
    public override fun onCleared() {
        inLiveRoom = false
        readySyncJob?.cancel(); readySyncJob = null
        matchingJob?.cancel(); matchingJob = null
        rtcRepo.leaveChannel()
        super.onCleared()
        setImListenerRegistered(false)
    }

    fun exitTalreTorGame(isClose: Boolean = true) {
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> exitTalreTorGame :: mChatId = $chatId, isClose = $isClose")
        viewModelScope.launch(Dispatchers.IO) {
            if (!isClose) { _visibilityFlow.emit(View.VISIBLE) }
            val success = repo.checkGameStatus(chatId)
            // With isClose true the view is always hidden, whatever checkGameStatus returns.
            if (success && !isClose) { getTalreTorGame() } else { _visibilityFlow.emit(View.GONE) }
        }
    }

    /**
     * This is the central refresh that every path ends in. It always cancels the retry loop first,
     * then reads the previous response so the transition can be classified.
     */
    fun getTalreTorGame(syncRealInfo: Boolean = true) {
        MessageGameLog.logger.logDebug(tag, "finger_guessing -> getTalreTorGame :: syncRealInfo = $syncRealInfo")
        retryJob?.cancel()
        viewModelScope.launch(Dispatchers.IO) {
            val gr = repo.gameResponse.value
            val matchLabel = gr?.gaming_detail?.match_label
            // When syncRealInfo is true, count and round are sent as 0. When it is false, the
            // stored circle and round are sent, for example 2 and 5.
            val count = if (!syncRealInfo) { gr?.gaming_detail?.circle ?: 0 } else 0
            val round = if (!syncRealInfo) { gr?.gaming_detail?.round ?: 0 } else 0
            MessageGameLog.logger.logVerbose(tag, "finger_guessing -> getTalreTorGame :: mChatId = $chatId, matchLabel = $matchLabel, count = $count, round = $round")
            val state = repo.fetchGameState(chatId, matchLabel, count, round, source, targetId)
            if (state is TalreTorGameState.SuccessState) {
                // Both polling loops stop here; the branch below restarts whichever one the new
                // status needs.
                readySyncJob?.cancel(); matchingJob?.cancel()
                val oldStatus = gr?.status ?: 0
                val newStatus = state.response.status
                MessageGameLog.logger.logVerbose(tag, "finger_guessing -> getTalreTorGame :: oldStatus = $oldStatus, newStatus = $newStatus")
                var changeUi = false
                // changeUi marks status 1 changing to 2 or more, and startMatching marks status 2
                // changing to 3 or more.
                if (oldStatus == 1 && newStatus > 1) { changeUi = true }
                var startMatching = false
                if (oldStatus == 2 && newStatus > 2) { startMatching = true }
                var waitResult = false
                // waitResult is set when status was 3, the previous round had not ended and the
                // new response shows it ended. For example, a previous roundEnd of false and a new
                // roundEnd of true gives waitResult.
                if (oldStatus == 3) {
                    if (gr?.gaming_detail?.roundEnd() != true && newStatus > 2) {
                        if (state.response.gaming_detail?.roundEnd() == true) { waitResult = true }
                    }
                }
                var isCompleted = false
                // isCompleted is the reverse case: the previous round had ended and the new
                // response, still at status 3 or more, shows an unfinished round.
                if (oldStatus > 2 && gr != null) {
                    if (gr.gaming_detail?.roundEnd() == true && newStatus > 2 && state.response.gaming_detail?.roundEnd() != true) { isCompleted = true }
                }
                val uiState = state.toTalreTorGameUiState(changeUi, startMatching, waitResult, isCompleted)
                if (uiState == null) {
                    _gameStateFlow.emit(TalreTorGameUiState.ErrorState(""))
                } else {
                    _gameStateFlow.emit(uiState)
                    // With no transition and a status other than 2, only status 1 with the user
                    // joined needs polling. Otherwise the matching loop starts, unless
                    // startMatching is set; in that case the transition state shows for 1 s and is
                    // then replaced by the state with default flags.
                    if (!startMatching && !changeUi && newStatus != 2) {
                        if (newStatus == 1) { if (state.response.game_before_detail?.meJoined() == true) { startGameReadySyncJob() } }
                    } else {
                        if (!startMatching) { startGameMatchingJob() } else { delay(1000L); state.toTalreTorGameUiState()?.let { _gameStateFlow.emit(it) } }
                    }
                }
                MessageGameLog.logger.logInfo(tag, "finger_guessing -> getTalreTorGame :: inLiveRoom = ${isInLiveRoom()}")
                if (!isInLiveRoom()) {
                    if (newStatus > 1) {
                        MessageGameLog.logger.logVerbose(tag, "finger_guessing -> getTalreTorGame :: channel_id = ${state.response.channel_id}")
                        rtcRepo.joinChannel(state.response.channel_id, state.response.token, canSpeak = true, caller = "getTalreTorGame")
                    } else { rtcRepo.leaveChannel() }
                }
                // When a game first enters status 3 or more, an expired countdown requests a
                // start. While it stays there, a request is made only if the round has not ended.
                state.response.gaming_detail?.let { detail ->
                    if (oldStatus < 3 && newStatus >= 3) { if (detail.countdown() <= 0L) { postTalreTorError() } }
                    else if (newStatus >= 3 && !detail.roundEnd() && detail.countdown() <= 0L) { postTalreTorError() }
                }
                // With waitResult set, the result dialog waits 4 s. It is then emitted only if the
                // repo's response at that moment has a status above 2.
                state.toGameResultDialogUiState(chatId)?.let { info ->
                    if (waitResult) { delay(4000L) }
                    repo.gameResponse.value?.let { if (it.status > 2) { _gameInfoFlow.emit(info) } }
                }
            } else if (state is TalreTorGameState.ErrorState) {
                _visibilityFlow.emit(View.GONE)
                // The same syncRealInfo is passed on, so retries keep the same count and round
                // mode.
                if (state.code == 42000) { startGameInfoRetryJob(syncRealInfo) }
            }
        }
    }

    /**
     * Passes on only Speaking states that have a map. For example, {a=true, b=false, c=null} emits
     * [a], and a map with no true values emits an empty list.
     */
    private inner class TrueSelectionCollector : FlowCollector<TalreTorGameSpeakState> {
        override suspend fun emit(value: TalreTorGameSpeakState) { filterSelected(value) }
        private suspend fun filterSelected(k: TalreTorGameSpeakState) {
            val state = k as? TalreTorGameSpeakState.Speaking ?: return
            val speakMap = state.speakMap ?: return
            val filtered = speakMap.mapNotNull { (key, value) -> if (value == true) key to value else null }.toMap()
            _selectedUsersFlow.emit(filtered.keys.toList())
        }
    }
}
