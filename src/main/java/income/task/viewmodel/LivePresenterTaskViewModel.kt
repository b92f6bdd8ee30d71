/*
 * Holds a live presenter's matchmaker task state as a StateFlow that starts at Hide. Calls to
 * getLivePresenterTask fetch from the repo on the IO dispatcher and replace the whole state, which
 * decides which matchmaker variant is current. Banner events from the repo's task stream are
 * parsed from JSON and only refresh that current variant, so an event that arrives while the state
 * is Hide changes nothing. The room id of the last fetch is kept so that the two-flag overload can
 * repeat it.
 */
package income.task.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import json.JsonParser
import app.live.event.BannerEvent
import logging.LoggerProvider
import app.matchmaker.MatchMakerState
import com.ixradex.feature.live.presenter.task.bean.LivePresenterTaskEntry
import repo.LivePresenterTaskRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LivePresenterTaskViewModel(
    private val repo: LivePresenterTaskRepo,
) : ViewModel() {

    private val tag = "LivePresenterTaskViewModel"

    /**
     * Only a repo fetch can move this out of Hide; banner events then rebuild whichever variant
     * the fetch left here.
     */
    private val mutableState: MutableStateFlow<MatchMakerState> =
        MutableStateFlow(MatchMakerState.Hide)
    val task: StateFlow<MatchMakerState>
        get() = mutableState

    init {
        viewModelScope.launch {
            launch(Dispatchers.Main) {
                // Collection runs on the main dispatcher for the ViewModel's lifetime, and events
                // other than BannerEvent are ignored.
                repo.observeTask().collect { event ->
                    when (event) {
                        is BannerEvent -> {
                            LoggerProvider.get()
                                .logDebug(tag, "RefreshMatchmakerTaskNew ${event.text}")
                            // Null entries or fields are tolerated downstream: a guest then gets
                            // percent 0 and a null label, and self gets an empty list.
                            val livePresenterTaskEntry = JsonParser.fromJson(
                                event.text,
                                LivePresenterTaskEntry::class.java
                            )
                            val currentState = mutableState.value
                            if (currentState is MatchMakerState.MatchMakerGuest) {
                                mutableState.emit(
                                    MatchMakerState.MatchMakerGuest(
                                        livePresenterTaskEntry?.user?.percent ?: 0f,
                                        livePresenterTaskEntry?.user?.label,
                                    )
                                )
                            } else if (currentState is MatchMakerState.MatchMakerSelf) {
                                // Null labels and values become empty strings, and a missing
                                // matchmaker list gives an empty list rather than null.
                                val newList = livePresenterTaskEntry?.matchmaker?.map {
                                    Pair(
                                        it.label ?: "",
                                        it.value ?: "",
                                    )
                                }.orEmpty()
                                mutableState.emit(
                                    MatchMakerState.MatchMakerSelf(
                                        newList,
                                        livePresenterTaskEntry?.url,
                                    )
                                )
                            } else if (currentState is MatchMakerState.MatchMakerSelfNew) {
                                // 更新的时候是单纯更新数据，但状态不需要变化
                                val newStartTime = livePresenterTaskEntry?.room_start ?: 0L
                                // Zero or negative times count as absent. For example, a
                                // room_start of 0 keeps the current startTime, while 1700 replaces
                                // it.
                                val newArrivalTime =
                                    livePresenterTaskEntry?.live_standard_duration ?: 0L
                                // task_detail and url are replaced even when null, but face
                                // reporting is OR-ed with the current flag, so once enabled it
                                // stays enabled.
                                mutableState.emit(
                                    MatchMakerState.MatchMakerSelfNew(
                                        if (newStartTime <= 0) currentState.startTime else newStartTime,
                                        if (newArrivalTime <= 0) currentState.arrivalTime else newArrivalTime,
                                        livePresenterTaskEntry?.task_detail,
                                        livePresenterTaskEntry?.url,
                                        (livePresenterTaskEntry?.enable_face_report ?: false) || currentState.isEnableFaceReport,
                                    )
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /** The room of the last request, asked again on the panel's resume. */
    private var roomId: String? = null

    /** Asks again for the last requested room's tasks; nothing before a room is known. */
    fun getLivePresenterTask(isPresenter: Boolean, isForceChatterTask: Boolean) {
        roomId?.let { getLivePresenterTask(isPresenter, it) }
    }

    fun getLivePresenterTask(isPresenter: Boolean, roomId: String) {
        // The room is stored before the launch, so a call to the other overload repeats this room
        // even while this fetch is still running.
        this.roomId = roomId
        viewModelScope.launch(Dispatchers.IO) {
            // The result overwrites any variant, including one that banner events had updated.
            mutableState.emit(repo.getLiveTask(isPresenter, roomId))
        }
    }
}
