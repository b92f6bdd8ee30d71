/*
 * Holds the UI state for three video seats on a room stage. Each seat has a member-info StateFlow
 * and a say-hi/button StateFlow. getRoomMember collects the repo's host list and maps the member
 * on the chosen video seat into those flows, asking the repo through verifyPassword's callback for
 * follow/friend flags when the occupant changes. refreshSayHelloStatus repeats that query on
 * demand, and sayHello resets a seat's status after a successful invite. findFriendRelation sorts
 * friend-relation changes into separate flows and keeps the latest list, which the
 * minute-by-minute report in startFriendRelationReport reads to upload tags grouped by seat type.
 */
package live.room.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.friend2.FriendRelation
import app.live.bean.MicMemberUiBean
import app.live.bean.MicSayHiUiBean
import app.live.repo.ChatRoomTagRepo
import app.live.repo.ControlMsgSource
import app.live.room.Member2
import app.live.room.RoomMember
import app.room.repo.RoomRepo
import app.swipe.action.AddFriendStatus
import account2.AccountFacade
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.FriendRequestMsg
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.message.bean.im.IMFollowRefresh
import chat.ChatModule
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.text.StringUtils
import room.RoomType
import app.res.DrawableIds

/**
 * mStageRepo supplies hosts, follow/friend checks, invites and room settings; dorroTiaRepo
 * receives the periodic tag upload; controlMsgRepo feeds friend-request control messages.
 */
class RoomGuestViewModel(
    private val mStageRepo: RoomRepo,
    private val dorroTiaRepo: ChatRoomTagRepo,
    private val controlMsgRepo: ControlMsgSource,
) : ViewModel() {

    /**
     * Seats are matched on this type, so members on "audio" seats never reach the three mic flows.
     */
    private val videoType: String
        get() = "video"

    /**
     * Set only when a video seat 1 member is found, so it keeps its last value after seat 1
     * empties.
     */
    private var currentUser: Member2? = null

    private val _micInfoOne = MutableStateFlow<MicMemberUiBean?>(null)
    val micInfoOne: StateFlow<MicMemberUiBean?>
        get() = _micInfoOne

    private val _micInfoTwo = MutableStateFlow<MicMemberUiBean?>(null)
    val micInfoTwo: StateFlow<MicMemberUiBean?>
        get() = _micInfoTwo

    private val _micInfoThree = MutableStateFlow<MicMemberUiBean?>(null)
    val micInfoThree: StateFlow<MicMemberUiBean?>
        get() = _micInfoThree

    /**
     * Has no replay, so a collector that subscribes after switchAutoInvite succeeds misses that
     * (seatNum, result) pair.
     */
    private val _seatCountFlow = MutableSharedFlow<Pair<Int, Int>>()
    val seatCountFlow: Flow<Pair<Int, Int>>
        get() = _seatCountFlow

    /**
     * The id inside each status bean records whose state it is, which lets the verify callbacks
     * decide between copying the bean and replacing it.
     */
    private val _micStatusOne = MutableStateFlow<MicSayHiUiBean?>(null)
    val micStatusOne: Flow<MicSayHiUiBean?>
        get() = _micStatusOne

    private val _micStatusTwo = MutableStateFlow<MicSayHiUiBean?>(null)
    val micStatusTwo: Flow<MicSayHiUiBean?>
        get() = _micStatusTwo

    private val _micStatusThree = MutableStateFlow<MicSayHiUiBean?>(null)
    val micStatusThree: Flow<MicSayHiUiBean?>
        get() = _micStatusThree


    private val _relationPairFlow = MutableSharedFlow<Pair<String, String>>()
    val relationPairFlow: Flow<Pair<String, String>>
        get() = _relationPairFlow

    private val _sayHelloFlow = MutableSharedFlow<String>()
    val sayHelloFlow: Flow<String>
        get() = _sayHelloFlow

    /**
     * Receives member ids from IM follow refreshes and from agreed friend requests; refreshEvent
     * exposes the same flow.
     */
    val followIdsFlow = MutableSharedFlow<List<String>>()

    // The presenter's seat (mic 1) in the form LiveRoomPresenterFragment reads it.
    val presenterInfo: Flow<MicMemberUiBean> get() = _micInfoOne.filterNotNull()
    /**
     * A null status counts as false, and distinctUntilChanged drops repeated values when only
     * other fields of the bean change.
     */
    val addFriendButtonVisible: Flow<Boolean>
        get() = _micStatusOne.map { it?.showAddFriendButton == true }.distinctUntilChanged()
    val sayHelloEvent: Flow<String> get() = _sayHelloFlow
    val refreshEvent: Flow<List<String>> get() = followIdsFlow
    /**
     * Passes on only the non-null relations that findFriendRelation classed as new, meaning there
     * was no previous match.
     */
    val n2aEffect: Flow<FriendRelation> get() = newFriendFlow.filterNotNull()
    val n2aEffectEnd = MutableSharedFlow<Unit>()
    val sayHiHint = MutableSharedFlow<MicSayHiUiBean>()
    val conversationEvent = MutableSharedFlow<String>()
    val stopEffectEvent = MutableSharedFlow<Unit>()
    val effectVisible = MutableStateFlow(false)
    val contentVisible = MutableStateFlow(true)
    val presenterVisible = MutableStateFlow(true)

    /**
     * Thin alias; every call starts another long-running collection, as getRoomMember does.
     */
    fun loadRoomMember(micId: String) = getRoomMember(micId)

    suspend fun loadSayHiInfo(micId: String): MicSayHiUiBean? = findMicStatus(micId)

    fun inviteMicMember(micId: String) = refreshSayHelloStatus(micId)

    /**
     * Both collectors run on Default as children of viewModelScope and stop when the ViewModel is
     * cleared; if messageService() returns null, the second child ends at once.
     */
    init {
        // Observe the message flow
        viewModelScope.launch {
            launch(Dispatchers.Default) {
                // Each control message is checked in handleControlMsg, and only agreed friend
                // requests produce an emission.
                controlMsgRepo.observeControlMsg().collect {
                    handleControlMsg(it)
                }
            }
            launch(Dispatchers.Default) {
                ChatModule.messageService()?.getLatestMessage()?.collect {
                    if (it is IMFollowRefresh) followIdsFlow.emit(it.ids)
                }
            }
        }
    }

    val strangerFlow = MutableSharedFlow<FriendRelation?>()
    val newFriendFlow = MutableSharedFlow<FriendRelation?>()
    val unfriendFlow = MutableSharedFlow<FriendRelation?>()
    val changedFriendFlow = MutableSharedFlow<FriendRelation?>()
    val sameFriendFlow = MutableSharedFlow<FriendRelation?>()

    /**
     * Previous match for the tracked member, kept so the next findFriendRelation call can compare
     * against it.
     */
    private val friendRelationFlow = MutableStateFlow<FriendRelation?>(null)

    /**
     * Null until findFriendRelation first runs; while it is null, uploadRoomStage sends empty
     * lists.
     */
    private val friendListFlow = MutableStateFlow<List<FriendRelation>?>(null)

    private val reportStarted = AtomicBoolean(false)

    /**
     * For an AGREED request, both sides' ids are emitted together, e.g. ["a", "b"], so views for
     * either member refresh; every other type is ignored.
     */
    private suspend fun handleControlMsg(msg: AbsControlMsg) {
        if (msg is FriendRequestMsg) {
            val ids = listOf(msg.state.leftMemberId, msg.state.rightMemberId)
            when (msg.state.type) {
                AddFriendStatus.AGREED.value -> {
                    followIdsFlow.emit(ids)
                }
                else -> {
                }
            }
        }
    }

    fun getRoomMember(micId: String) {
        // Collection lasts for the ViewModel's lifetime, and each host-list emission re-renders
        // the seat named by micId.
        viewModelScope.launch(Dispatchers.IO) {
            mStageRepo.observeHosts().collect {
                handleRoomMembers(it, micId)
            }
        }
    }

    /**
     * Seat 1 is scanned first so that currentUser is fresh before handleRoomMember computes
     * showAutoInviteBt; a null list is handled as an empty seat; numberStr must parse as an Int.
     */
    private suspend fun handleRoomMembers(it: List<RoomMember>?, numberStr: String) {
        if (it != null) {
            it.firstOrNull { member -> member.seat.index == 1 && member.seat.type == videoType }
                ?.let { member ->
                    currentUser = member.user
                }
        }
        handleRoomMember(
            numberStr, it?.firstOrNull { member ->
                member.seat.index == numberStr.toInt() && member.seat.type == videoType
            })
    }

    /**
     * Reads the current value without suspending; a null, non-numeric or out-of-range string such
     * as "4" gives null.
     */
    suspend fun findMicStatus(numStr: String?): MicSayHiUiBean? {
        return when (numStr?.toIntOrNull()) {
            1 -> {
                _micStatusOne.value
            }
            2 -> {
                _micStatusTwo.value
            }
            3 -> {
                _micStatusThree.value
            }
            else -> null
        }
    }

    /**
     * A relation matches when memberId appears on either side. With no previous match and a match
     * now, the result goes to newFriendFlow. With both present but unequal by equals, it goes to
     * changedFriendFlow.
     */
    suspend fun findFriendRelation(memberId: String, friendList: List<FriendRelation>) {
        val old = friendRelationFlow.value
        val new = friendList.firstOrNull { it.memberId == memberId || it.targetId == memberId }
        when {
            old == null && new == null -> {
                strangerFlow.emit(null)
            }
            old == null && new != null -> {
                newFriendFlow.emit(new)
            }
            old != null && new == null -> {
                unfriendFlow.emit(null)
            }
            old != null && new != null && old != new -> {
                changedFriendFlow.emit(new)
            }
            old != null && new != null -> {
                sameFriendFlow.emit(new)
            }
            else -> {

            }
        }
        // The new match and list are stored only after the classifying emit returns, so the next
        // call compares against this result.
        friendRelationFlow.emit(new)
        friendListFlow.emit(friendList)
    }

    private suspend fun handleRoomMember(numberStr: String, roomMember: RoomMember?) {
        // Any number other than 1 or 2, including non-numeric text, falls to seat three.
        // findMicStatus returns null in those cases instead.
        val micInfoFlow = when (numberStr.toIntOrNull()) {
            1 -> _micInfoOne
            2 -> _micInfoTwo
            else -> _micInfoThree
        }
        val micStatusFlow = when (numberStr.toIntOrNull()) {
            1 -> _micStatusOne
            2 -> _micStatusTwo
            else -> _micStatusThree
        }

        val memberId = roomMember?.user?.id
        // Empty seat: the info bean shows only the auto-invite button, and only when the viewer is
        // the seat 1 member; both say-hi buttons are hidden.
        if (StringUtils.isBlankOrNull(memberId)) {
            micInfoFlow.emit(
                MicMemberUiBean(
                    showAutoInviteBt = isCurrentUser()
                )
            )

            micStatusFlow.emit(MicSayHiUiBean(showFollowButton = false, showAddFriendButton = false))
        } else {
            roomMember!!
            // The previous occupant's id is read before the new info is emitted, which is what
            // lets the check below see a change of member.
            val background = micInfoFlow.value
            val oldId = background?.id
            // A muted seat gets the DrawableIds.g icon; an unmuted seat gets 0.
            val micImg: Int = if (roomMember.seat.mute) {
                DrawableIds.g
            } else {
                0
            }

            micInfoFlow.emit(
                MicMemberUiBean(
                    id = roomMember.user.id,
                    avatar = roomMember.user.avatar,
                    nickname = roomMember.user.nickname,
                    age = roomMember.user.age,
                    micResId = micImg,
                    avatarSvgaId = roomMember.user.svgaLevel,
                    avatarSvgaName = roomMember.user.svgaName,
                    avatarSvgaUrl = roomMember.user.effectUrl,
                    avatarSvgaImg = roomMember.user.decorate,
                    channelIcon = roomMember.user.tag
                )
            )

            // The viewer's own seat gets both buttons hidden and no repo query.
            if (roomMember.user.id == AccountFacade.token) {
                micStatusFlow.emit(
                    MicSayHiUiBean(
                        id = roomMember.user.id,
                        showFollowButton = false,
                        showAddFriendButton = false
                    )
                )
            } else if (roomMember.user.id != oldId) {
                // Queries only when the occupant differs from the previous info id, so repeated
                // host emissions for the same member do not re-query. In the callback, a matching
                // status id keeps the other bean fields via copy; otherwise a fresh bean is built.
                mStageRepo.verifyPassword(roomMember.user.id) { isFollow, friend ->
                    viewModelScope.launch(Dispatchers.IO) {
                        // Same member still on the seat: only update the button states
                        if (roomMember.user.id == micStatusFlow.value?.id) {
                            micStatusFlow.emit(
                                micStatusFlow.value?.copy(
                                    showFollowButton = isFollow,
                                    showAddFriendButton = friend
                                )
                            )
                        }
                        else {
                            micStatusFlow.emit(
                                MicSayHiUiBean(
                                    id = roomMember.user.id,
                                    showFollowButton = isFollow,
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
     * Compares the seat 1 member's id with AccountFacade.token; when no seat 1 member has been
     * seen, null is compared to the token.
     */
    private fun isCurrentUser(): Boolean {
        return currentUser?.id == AccountFacade.token
    }

    /**
     * Works on the current host snapshot instead of collecting. It returns silently for a blank
     * number, no snapshot, an empty seat or the viewer's own seat. Non-blank, non-numeric text
     * throws in toInt.
     */
    fun refreshSayHelloStatus(numberStr: String?) {
        if (StringUtils.isBlankOrNull(numberStr)) return
        val members = mStageRepo.observeHosts().value ?: return
        val roomMember: RoomMember? =
            members.firstOrNull { it.seat.index == numberStr!!.toInt() && it.seat.type == videoType }
        if (roomMember == null || roomMember.user.id == AccountFacade.token) {
            return
        }
        mStageRepo.verifyPassword(roomMember.user.id) { isFollow, friend ->
            viewModelScope.launch(Dispatchers.IO) {
                val micStatusFlow: MutableStateFlow<MicSayHiUiBean?>? = when (numberStr?.toIntOrNull()) {
                    1 -> {
                        _micStatusOne
                    }
                    2 -> {
                        _micStatusTwo
                    }
                    3 -> {
                        _micStatusThree
                    }
                    else -> {
                        null
                    }
                }
                // Seat numbers outside 1..3 pass the host lookup but are dropped here, after the
                // repo call.
                if (micStatusFlow == null) return@launch

                val old = micStatusFlow.value
                // Emits only when something changed. For example, an old status of (follow=true,
                // friend=false) and a callback returning (true, false) leaves the flow untouched.
                if (old == null || isFollow != old.showFollowButton || friend != old.showAddFriendButton) {
                    if (roomMember.user.id == micStatusFlow.value?.id) {
                        micStatusFlow.emit(
                            micStatusFlow.value?.copy(
                                showFollowButton = isFollow,
                                showAddFriendButton = friend
                            )
                        )
                    } else {
                        micStatusFlow.emit(
                            MicSayHiUiBean(
                                id = roomMember.user.id,
                                showFollowButton = isFollow,
                                showAddFriendButton = friend
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the memberId side of each relation is looked up on stage. Relation a→b with a on an
     * audio seat adds "a-b" to audioList. makeUp is passed empty.
     */
    private suspend fun uploadRoomStage(room: LiveRoom, stage: MutableStateFlow<List<RoomMember>>) {
        val roomId = room.roomId
        val liveId = room.liveId
        val mode = room.mode
        val videoList = ArrayList<String>()
        val audioList = ArrayList<String>()
        val makeUp = ArrayList<String>()
        val makeKey = { f: FriendRelation -> "${f.memberId}-${f.targetId}" }
        val stageMembers = stage.value
        friendListFlow.value?.forEach { f ->
            val stageMember = stageMembers.firstOrNull { it.user.id == f.memberId }
            if (stageMember != null) {
                if (stageMember.seat.type == "audio") {
                    audioList.add(makeKey(f))
                } else if (stageMember.seat.type == "video") {
                    videoList.add(makeKey(f))
                }
            }
        }
        dorroTiaRepo.updateRoomTags(
            roomId,
            liveId,
            mode,
            audioList,
            makeUp,
            videoList
        )
    }

    fun sayHello(
        roomId: Long = 0,
        liveId: Long = 0,
        type: Int = RoomType.LIVE_ROOM.value,
        targetId: String = "",
        source: String = "live_hello",
        numberStr: String?,
        text: String?,
        extBean: ExtBean
    ) {
        // A failed invite changes nothing. On success the seat's status is replaced by a bean for
        // targetId with follow hidden and other fields at their defaults.
        mStageRepo.sendRoomInvite(
            roomId = roomId,
            liveId = liveId,
            mode = type,
            memberId = targetId,
            platform = source,
            text = text,
            extBean = extBean
        ) { success, conversationId ->
            viewModelScope.launch {
                if (!success) return@launch

                val micStatusFlow: MutableStateFlow<MicSayHiUiBean?>? =
                    when (numberStr?.toIntOrNull()) {
                        1 -> {
                            _micStatusOne
                        }
                        2 -> {
                            _micStatusTwo
                        }
                        3 -> {
                            _micStatusThree
                        }
                        else -> null
                    }
                // A numberStr outside 1..3 skips the seat update, but the hello and conversation
                // events still fire.
                micStatusFlow?.emit(MicSayHiUiBean(id = targetId, showFollowButton = false))
                _sayHelloFlow.emit(targetId)
                // A blank conversation id is not forwarded, so listeners only receive usable ids.
                if (conversationId.isNotBlank()) conversationEvent.emit(conversationId)
            }
        }
    }

    fun startFriendRelationReport(
        room: LiveRoom?,
        boolean: Boolean,
        liveStage: MutableStateFlow<List<RoomMember>>
    ) {
        // Starts at most once per ViewModel; room and liveStage from the first qualifying call are
        // captured, and later calls are ignored.
        if (boolean && room != null && reportStarted.get() == false) {
            reportStarted.set(true)
            // Report the stage friend relations once a minute
            viewModelScope.launch(Dispatchers.Default) {
                // The first upload runs immediately, then every 60000 ms (one minute), until
                // viewModelScope is cancelled.
                while (true) {
                    uploadRoomStage(room, liveStage)
                    delay(60000L)
                }
            }
        }

    }

    fun switchAutoInvite(roomId: Long, liveId: Long, type: Int, seatNum: Int, result: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The pair is emitted only when the repo reports success; a failure produces no event.
            val success = mStageRepo.updateRoomSetting(roomId, liveId, type, seatNum, result)
            if (success) {
                _seatCountFlow.emit(Pair(seatNum, result))
            }
        }
    }
}
