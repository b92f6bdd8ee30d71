/*
 * Works out whether a free card should be offered on the relation stage and publishes the result
 * through getFreeCardFlow. One coroutine fetches stage info into cardState each time the live room
 * changes. The other combines the member list with cardState and checks which video seats 2 and 3
 * are empty. It also checks whether the current user has left one of them, and in that case
 * fetches the stage again. It maps the outcome to a FreeCardUiBean. primaryStreamId and
 * secondaryStreamId carry the seat occupants from one combine run to the next. Both coroutines do
 * nothing while the current member's gender is not 0.
 */
package live.relation.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.repo.RepoProvider
import app.live.room.Member2
import app.live.room3.LiveRoomRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import live.uibean.FreeCardUiBean
import live.uibean.MemberExtInfo
import resource.quantityString
import relationres.R

class RelationStageViewModel(
    private val stageMode: Int,
    private val mStageRepo: LiveRoomRepository,
    private val mUserRepo: RepoProvider
) : ViewModel() {
    /**
     * Latest stage info, written by both coroutines; each new value re-runs the combine block.
     */
    private val cardState = MutableStateFlow<MemberExtInfo?>(null)
    private val freeCardState = MutableStateFlow<FreeCardUiBean?>(null)
    /**
     * Member id seen on video seat 2 (and below, seat 3) at the previous combine run.
     */
    private var primaryStreamId: String? = null
    private var secondaryStreamId: String? = null

    init {
        viewModelScope.launch {

            launch(Dispatchers.Default) {
                combine(mStageRepo.memberList, cardState) { memberList, currentCard ->
                    if (getCurrentRoomFlow().gender != 0) return@combine null
                    val content =
                        memberList?.firstOrNull { memberInfo ->
                            memberInfo.seat.index == 1 && (memberInfo.seat
                                .type == "video")
                        }?.member

                    if (content?.id == getCurrentRoomFlow().id) return@combine null

                    var newCardState = currentCard
                    val idx1 = getCurrentRoomFlow().id
                    val streamIdl =
                        memberList?.firstOrNull { it.seat.index == 2 && (it.seat.type == "video") }?.member
                    val streamIdr =
                        memberList?.firstOrNull { it.seat.index == 3 && (it.seat.type == "video") }?.member
                    val myStream =
                        memberList?.firstOrNull { it.seat.type == "video" && it.member.id == getCurrentRoomFlow().id }
                            ?.member
                    // The UI is updated only when the current user holds no video seat and at
                    // least one of seats 2 and 3 is empty.
                    var needNotifyUI = myStream == null && (streamIdl == null || streamIdr == null)
                    // Stage info is requested again only when the current user has left a mic seat it held before
                    val skipSwitchWorked =
                        (primaryStreamId.isNullOrEmpty() || idx1 != primaryStreamId || idx1 == streamIdl?.id) && (secondaryStreamId.isNullOrEmpty() || idx1 != secondaryStreamId || idx1 == streamIdr?.id)
                    if (!skipSwitchWorked) {
                        // With no live room, no fetch happens and the card from cardState is kept.
                        mStageRepo.liveRoom.value?.let {
                            val newStageInfo =
                                mStageRepo.requestStage(it.roomId, it.liveId, it.mode)
                            // This emission re-runs combine, but the ids stored below no longer
                            // match the user, so no second fetch follows.
                            cardState.emit(newStageInfo)
                            newCardState = newStageInfo
                        }
                    }

                    // Stored only after the comparison above, so the next run compares against
                    // this run's occupants.
                    primaryStreamId = streamIdl?.id
                    secondaryStreamId = streamIdr?.id

                    if (needNotifyUI) {
                        if (streamIdl == null) {
                            // Sets the flag on the same object held in cardState unless a fresh
                            // one was fetched; with a null card nothing is set and null is
                            // returned.
                            newCardState?.leftMicShowFreeCard = true
                        }
                        if (streamIdr == null) {
                            newCardState?.rightMicShowFreeCard = true
                        }
                        return@combine newCardState
                    } else {
                        return@combine null
                    }
                }.collect {
                    val freeCardCount = it?.freeCardCount ?: 0
                    val shouldShowFreeCard = if (freeCardCount > 0) {
                        // Stage mode 2 uses the left seat flag and every other mode uses the right
                        // one. For example, a count of 3 in mode 2 with the left flag set shows
                        // the card.
                        if (stageMode == 2) {
                            if (it != null) {
                                it.leftMicShowFreeCard
                            } else {
                                false
                            }
                        } else {
                            if (it != null) {
                                it.rightMicShowFreeCard
                            } else {
                                false
                            }
                        }
                    } else {
                        false
                    }
                    // The message is built even for a count of 0.
                    val msg = quantityString(R.plurals.live_msg_relation_got_card, freeCardCount, freeCardCount)
                    freeCardState.emit(FreeCardUiBean(freeCardCount, shouldShowFreeCard, msg))
                }
            }

            launch(Dispatchers.Default) {
                mStageRepo.liveRoom.collect {
                    if (it == null) return@collect
                    if (getCurrentRoomFlow().gender != 0) return@collect
                    // Each non-null room triggers a network fetch, and the result feeds the
                    // combine block through cardState.
                    val newStageInfo = mStageRepo.requestStage(it.roomId, it.liveId, it.mode)
                    cardState.emit(newStageInfo)
                }
            }
        }
    }

    /**
     * Read on each call rather than cached, so the combine block sees the current member at every
     * run.
     */
    private fun getCurrentRoomFlow(): Member2 {
        return mUserRepo.getRepo().member
    }

    /**
     * Exposes freeCardState read-only; it holds null until the first result is emitted.
     */
    fun getFreeCardFlow(): Flow<FreeCardUiBean?> = freeCardState
}
