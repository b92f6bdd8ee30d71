/*
 * Keeps the UI state for three video stage seats in a live room and sends follow, friend and
 * auto-invite events to the screen. loadRoomMembers collects the repository's member list and
 * passes each seat's occupant to handleRoomMember. That method builds a seat bean and a say-hi
 * state, and the say-hi state's follow and add-friend flags arrive later from the asynchronous
 * queryFollowStatus callback. inviteMember, refreshSayHelloStatus and switchAutoInvite update the
 * same per-seat flows or emit one-shot events from repository results. Two collectors started at
 * construction feed followRefreshIds, and refreshFriendRelation compares a stored relation with
 * each new friend list to decide which friend flow fires.
 */
package live.relation.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account2.AccountFacade
import app.friend2.FriendRelation
import chat.ChatModule
import app.live.repo.ControlMsgSource
import app.live.room.Member2
import app.live.room.RoomMember
import app.live.room3.LiveRoomRepository
import room.RoomType
import app.text.StringUtils
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.FriendRequestMsg
import com.obrovan.data.message.bean.im.IMFollowRefresh
import app.swipe.action.AddFriendStatus
import app.res.DrawableIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import live.config.AutoInviteResult
import live.uibean.LiveRelationStageMicMemberUiBean
import live.uibean.MicSayHiUiBean

class LiveRelationStageVideoViewModel(
    private val stageRepo: LiveRoomRepository,
    private val controlMsgRepo: ControlMsgSource
) : ViewModel() {

    /**
     * Stays null until a member-list emission contains a video seat with index 1, and keeps the
     * last member found there even if that seat later empties.
     */
    private var currentMember: Member2? = null

    /**
     * Seat numbers 1, 2 and 3 map to these three flows; handleRoomMember treats any other number
     * as seat 3, while getSeatValue treats it as seat 1.
     */
    private val seat1Flow = MutableStateFlow<LiveRelationStageMicMemberUiBean?>(null)
    private val seat2Flow = MutableStateFlow<LiveRelationStageMicMemberUiBean?>(null)
    private val seat3Flow = MutableStateFlow<LiveRelationStageMicMemberUiBean?>(null)

    /**
     * Holds the result, seat and adminId, and is emitted only when switchAutoInvite's check
     * passes; with no replay, events emitted while nothing collects are lost.
     */
    private val autoInviteFlow = MutableSharedFlow<Triple<Int, Int, Int>>()

    /**
     * Per-seat say-hi state, which is the target id plus whether the follow and add-friend buttons
     * are shown.
     */
    private val seat1State = MutableStateFlow<MicSayHiUiBean?>(null)
    private val seat2State = MutableStateFlow<MicSayHiUiBean?>(null)
    private val seat3State = MutableStateFlow<MicSayHiUiBean?>(null)
    private val followRefreshIds = MutableSharedFlow<List<String>>()
    private val sayHelloTarget = MutableSharedFlow<String>()
    private val friendRelationChanged = MutableSharedFlow<FriendRelation?>()
    private val friendRelationRemoved = MutableSharedFlow<FriendRelation?>()
    private val friendRelationAdded = MutableSharedFlow<FriendRelation?>()
    /**
     * The relation matched by the previous refreshFriendRelation call, used as the baseline for
     * the next comparison.
     */
    private val friendRelation = MutableStateFlow<FriendRelation?>(null)

    init {
        viewModelScope.launch {
            // Only a FriendRequestMsg whose state type equals AGREED forwards its two member ids;
            // other control messages are ignored.
            launch(Dispatchers.Default) {
                // 好友申请被同意后刷新关注状态
                controlMsgRepo.observeControlMsg().collect {
                    if (it is FriendRequestMsg) {
                        val ids = listOf(
                            it.state.leftMemberId,
                            it.state.rightMemberId
                        )
                        if (it.state.type == AddFriendStatus.AGREED.value) {
                            followRefreshIds.emit(ids)
                        }
                    }
                }
            }
            launch(Dispatchers.Default) {
                // If messageService() or getLatestMessage() returns null, this collector ends and
                // no chat-side refreshes are forwarded.
                val chatController = ChatModule.messageService() ?: return@launch
                val flow = chatController.getLatestMessage()
                flow?.collect {
                    if (it is IMFollowRefresh) {
                        followRefreshIds.emit(it.ids)
                    }
                }
            }
        }
    }

    val seat1StateFlow: Flow<MicSayHiUiBean?> get() = seat1State
    val seat2StateFlow: Flow<MicSayHiUiBean?> get() = seat2State
    val seat3StateFlow: Flow<MicSayHiUiBean?> get() = seat3State
    val seat1Value: StateFlow<LiveRelationStageMicMemberUiBean?> get() = seat1Flow
    val seat2Value: StateFlow<LiveRelationStageMicMemberUiBean?> get() = seat2Flow
    val seat3Value: StateFlow<LiveRelationStageMicMemberUiBean?> get() = seat3Flow

    val autoInviteEventFlow: Flow<Triple<Int, Int, Int>> get() = autoInviteFlow
    /**
     * Exposes the MutableSharedFlow itself, so holders of this property can also emit into it.
     */
    val followRefreshIdsFlow get() = followRefreshIds
    val sayHelloTargetFlow: Flow<String> get() = sayHelloTarget
    /**
     * Null relations are filtered out here, while friendDropFlow keeps them because a removal is
     * always emitted as null.
     */
    val friendChangedFlow: Flow<FriendRelation> get() = friendRelationChanged.filterNotNull()
    val friendDropFlow: Flow<FriendRelation?> get() = friendRelationRemoved
    val friendOnlineFlow: Flow<FriendRelation> get() = friendRelationAdded.filterNotNull()


    /**
     * Follows targetId through the repository, then marks the seat named by micSeat with the
     * follow button hidden and emits the target. For example, micSeat "2" updates seat2State,
     * while null or "x" updates no seat but still emits sayHelloTarget.
     */
    fun inviteMember(
        seatId: Long = 0,
        roomId: Long = 0,
        type: Int = RoomType.LIVE_ROOM.value,
        targetId: String = "",
        source: String = "live_hello",
        micSeat: String?,
        targetName: String?,
        extBean: ExtBean
    ) {
        stageRepo.follow(
            seatId,
            roomId,
            type,
            targetId,
            source,
            targetName,
            extBean
        ) { success, _ ->
            viewModelScope.launch {
                // A failed follow leaves every state untouched and emits nothing.
                if (!success) {
                    return@launch
                }
                val state = when (micSeat?.toIntOrNull()) {
                    1 -> seat1State
                    2 -> seat2State
                    3 -> seat3State
                    else -> null
                }
                state?.emit(MicSayHiUiBean(id = targetId, showFollowButton = false))
                sayHelloTarget.emit(targetId)
            }
        }
    }


    /**
     * Each call starts a collector that lives as long as viewModelScope, so calling it twice for
     * one seat handles every list twice.
     */
    fun loadRoomMembers(seat: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            stageRepo.memberList.collect {
                val roomMember = it?.find { member ->
                    (member.seat.index == seat && member.seat.type == getType())
                }
                // Records seat 1's occupant before handleRoomMember runs, so that an empty seat's
                // auto-invite flag reflects the current list.
                it?.find { member ->
                    (member.seat.index == 1 && member.seat.type == "video")
                }?.let {
                    currentMember = it.member
                }
                handleRoomMember(seat, roomMember)
            }
        }
    }

    /**
     * Returns null for a null seat or any seat outside 1 to 3.
     */
    fun getSeatState(seat: Int?): MicSayHiUiBean? {
        val state = when (seat) {
            1 -> seat1State
            2 -> seat2State
            3 -> seat3State
            else -> null
        }
        return state?.value
    }


    private suspend fun handleRoomMember(seat: Int, roomMember: RoomMember?) {
        val flow = when (seat) {
            1 -> seat1Flow
            2 -> seat2Flow
            else -> seat3Flow
        }
        val stateFlow = when (seat) {
            1 -> seat1State
            2 -> seat2State
            else -> seat3State
        }
        val id = roomMember?.member?.id
        // An empty seat gets a bean carrying only the auto-invite flag, which is shown when
        // isCurrentMemberSpecial is true, and both buttons are hidden.
        if (StringUtils.isEmpty(id)) {
            flow.value = LiveRelationStageMicMemberUiBean(
                showAutoInviteBt = isCurrentMemberSpecial()
            )
            stateFlow.emit(MicSayHiUiBean(showFollowButton = false, showAddFriendButton = false))
        } else {
            // Captures the previous occupant's id before the new bean replaces it, so the change
            // check below can compare against it.
            val oldMember = flow.value
            val oldId = oldMember?.id
            val badge = if (roomMember!!.seat.mute) DrawableIds.g else 0
            flow.emit(
                LiveRelationStageMicMemberUiBean(
                    id = roomMember.member.id,
                    nickname = roomMember.member.nickname,
                    avatar = roomMember.member.avatar,
                    micResId = badge,
                    age = roomMember.member.age,
                    avatarSvgaId = roomMember.member.svgaLevel,
                    avatarSvgaName = roomMember.member.svgaName,
                    avatarSvgaUrl = roomMember.member.effectUrl,
                    avatarSvgaImg = roomMember.member.decorate,
                    channelIcon = roomMember.member.tag
                )
            )
            // When the occupant's id equals AccountFacade.getToken(), both buttons are hidden and
            // no follow status is queried.
            if (roomMember.member.id == AccountFacade.getToken()) {
                stateFlow.emit(MicSayHiUiBean(id = roomMember.member.id, showFollowButton = false, showAddFriendButton = false))
            } else if (roomMember.member.id != oldId) {
                stageRepo.queryFollowStatus(roomMember.member.id) { followed, friend ->
                    viewModelScope.launch(Dispatchers.IO) {
                        // The callback can arrive after the state has moved on. If the id still
                        // matches, copy keeps the other fields; otherwise a fresh bean for this
                        // member replaces the state.
                        if (roomMember.member.id == stateFlow.value?.id) {
                            stateFlow.emit(stateFlow.value?.copy(showFollowButton = followed, showAddFriendButton = friend))
                        } else {
                            stateFlow.emit(
                                MicSayHiUiBean(
                                    id = roomMember.member.id,
                                    showFollowButton = followed,
                                    showAddFriendButton = friend
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    // 1号视频麦位上的是否是当前用户
    fun isCurrentMemberSpecial(): Boolean {
        return currentMember?.id == AccountFacade.getToken()
    }

    /**
     * source is a seat number as text. The member list is read once as a snapshot, not collected.
     */
    fun refreshSayHelloStatus(source: String?) {
        if (StringUtils.isEmpty(source)) return
        stageRepo.memberList.value?.find {
            it.seat.index == source!!.toInt() && it.seat.type == getType()
        }?.also {
            // 麦位不是当前用户
            if (it.member.id != AccountFacade.getToken()) {
                stageRepo.queryFollowStatus(it.member.id) { followed, friend ->
                    viewModelScope.launch(Dispatchers.IO) {
                        val currentState = when (source?.toIntOrNull()) {
                            1 -> seat1State
                            2 -> seat2State
                            3 -> seat3State
                            else -> return@launch
                        }
                        // Compares only the two flags, so a result equal to the current flags
                        // emits nothing, whatever id the state holds.
                        if (followed == currentState.value?.showFollowButton && friend == currentState.value?.showAddFriendButton) {
                            return@launch
                        }
                        if (it.member.id == currentState.value?.id) {
                            currentState.emit(currentState.value?.copy(showFollowButton = followed, showAddFriendButton = friend))
                        } else {
                            currentState.emit(
                                MicSayHiUiBean(
                                    id = it.member.id,
                                    showFollowButton = followed,
                                    showAddFriendButton = friend
                                )
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Calls checkStage on the IO dispatcher; a false result emits nothing.
     */
    fun switchAutoInvite(roomId: Long, seatId: Long, luckyId: Int, adminId: Int, seat: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val b = stageRepo.checkStage(roomId, seatId, luckyId, adminId, seat)
            if (b) {
                autoInviteFlow.emit(Triple(AutoInviteResult.SUCCESS, seat, adminId))
            }
        }
    }

    /**
     * Any seat other than 2 or 3 reads seat 1.
     */
    fun getSeatValue(seat: Int): LiveRelationStageMicMemberUiBean? {
        return when (seat) {
            2 -> seat2Flow.value
            3 -> seat3Flow.value
            else -> seat1Flow.value
        }
    }

    /**
     * The first relation whose memberId or targetId equals currentUserId wins. For example, a
     * stored null with a new match R emits R as added, a stored R with no match emits removed, a
     * stored R with a different match R2 emits R2 as changed, and an equal match emits nothing.
     * The new match is stored in every case.
     */
    suspend fun refreshFriendRelation(
        currentUserId: String?,
        friendList: List<FriendRelation>
    ) {
        val referrer = friendList.firstOrNull { it.memberId == currentUserId || it.targetId == currentUserId }
        val referrerValue = friendRelation.value
        if (referrerValue == null && referrer != null) {
            friendRelationAdded.emit(referrer)
        } else if (referrerValue != null && referrer == null) {
            friendRelationRemoved.emit(null)
        } else if (referrerValue != null && referrer != null && referrerValue != referrer) {
            friendRelationChanged.emit(referrer)
        }
        friendRelation.emit(referrer)
    }

    /**
     * The seat type matched in loadRoomMembers and refreshSayHelloStatus; the seat-1 lookup for
     * currentMember uses the literal "video" instead.
     */
    fun getType(): String = "video"

}
