/*
 * Turns room repository data into a free-card badge state for the stage. One coroutine reloads the
 * room config into the stage flow each time the observed room changes, if the session gender is 0.
 * A second coroutine combines the host list with that flow and maps the result into a
 * FreeCardUiBean on the match flow. That second coroutine also re-requests the config once the
 * user leaves video slot 2.
 */
package live.room.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import app.live.bean.FreeCardUiBean
import app.live.repo.RepoProvider
import app.live.room.Member2
import app.live.room2.isMatchmakingRoom
import app.room.repo.RoomRepo
import app.text.StringUtils
import app.resources.ResourceIds
import live.uibean.MemberExtInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class RoomStageViewModel(
    private val mStageRepo: RoomRepo, private val mUserRepo: RepoProvider,
) : ViewModel() {
    /**
     * Latest room config; both coroutines emit into it, and each emission re-runs the combine
     * below.
     */
    private val mStageStateFlow = MutableStateFlow<MemberExtInfo?>(null)
    private val mMatchStateFlow = MutableStateFlow<FreeCardUiBean?>(null)

    /**
     * Not a room id: holds the slot-2 video member id from the previous combine pass, null before
     * the first pass.
     */
    private var roomId: String? = null
    private val TAG = RoomStageViewModel::class.java.simpleName

    /**
     * Resolved on each access, so gender and id follow the repo's current member.
     */
    private val userSession: Member2 get() = mUserRepo.getRepo().member

    fun stageState(): StateFlow<MemberExtInfo?> {
        return mStageStateFlow
    }

    fun matchState(): Flow<FreeCardUiBean?> {
        return mMatchStateFlow
    }

    init {
        viewModelScope.launch {
            launch(Dispatchers.Default) {
                mStageRepo.observeHosts().combine(mStageStateFlow) { members, info ->
                    val room = mStageRepo.observeRoom().value
                    // The room is read as a snapshot, not combined, so a room change alone does
                    // not re-run this block.
                    return@combine if (room != null && room.isMatchmakingRoom()) {
                        StageModule.module.logDebug(TAG, "MATCHMAKING_ROOM not show freeCardCount")
                        null
                    } else if (userSession.gender != 0) {
                        null
                    } else {
                        val first = members?.firstOrNull { it.mic.index == 1 && it.mic.type == "video" }?.member
                        if (userSession.id == first?.id) return@combine null
                        val second = members?.firstOrNull { it.mic.index == 2 && it.mic.type == "video" }?.member
                        // Config is fetched only when the previous pass had the user in slot 2
                        // (roomId equals the user id) and this pass does not.
                        if (userSession.id == second?.id || StringUtils.isBlankOrNull(roomId) || userSession.id != roomId) {
                            // 仅当上一轮第二位是当前用户且本轮不再是时才查询
                        } else mStageRepo.observeRoom().value?.let { room ->
                            mStageStateFlow.emit(mStageRepo.getRoomConfig(room.roomId, room.liveId, room.mode))
                        }
                        // Updated after the comparison so the next pass compares against this
                        // round.
                        roomId = second?.id         // 先变化为第二位用户, 在下一轮才能有效判断用户是否有变化
                        // An occupied slot 2 yields null, which hides the badge.
                        if (second != null) null else info
                    }
                }.collect {
                    // Null maps to 0, so visible is false; a freeCardCount of 3 gives visible true
                    // with the formatted count text.
                    val count = it?.freeCardCount ?: 0
                    mMatchStateFlow.emit(FreeCardUiBean(count > 0, "2", ResourceHelper.getFormattedString(AppContextHolder.getContext(), ResourceIds.freeCardCount, count)))
                }
            }
            launch(Dispatchers.Default) {
                mStageRepo.observeRoom().collect { room ->
                    if (room == null) return@collect
                    else if (userSession.gender != 0) return@collect
                    else {
                        // A null room or a non-zero gender skips the fetch, leaving the stage
                        // state unchanged.
                        val data = mStageRepo.getRoomConfig(room.roomId, room.liveId, room.mode)
                        mStageStateFlow.emit(data)
                    }
                }
            }
        }
    }
}
