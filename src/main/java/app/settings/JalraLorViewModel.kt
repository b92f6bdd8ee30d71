/*
 * Turns room members and room settings into an ordered list of audio seats, plus the relation
 * lines between neighbouring seat holders. It also reports gift face tracks, departing speakers
 * and friend-relation changes as flows for the UI. Input arrives through emitLiveStage,
 * setLiveRoom and handleControlMsg, and the init block listens to control and gift messages for
 * the life of viewModelScope. jalraLorStage recombines the shared state in rtcMembers, liveRoom
 * and memberRelations, and refreshJalraLorRelations rebuilds memberRelations from adjacent audio
 * seats. For friend relations, updateMicSeats must fill micSeats before findAudioFriendRelation
 * compares its result with the last added and last removed relation.
 */
package app.settings

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.core.liveroom.repo.bean.JalraLorSeat
import com.obrovan.core.liveroom.repo.bean.SetAdminMsg
import com.obrovan.core.liveroom.repo.bean.UpdateRelationLineMsg
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import app.live.repo.ControlMsgSource
import app.live.event.LiveEvent
import app.live.event.MemberJoinEvent
import app.live.event.MemberLeaveEvent
import flowext.throttleLatest
import app.friend2.FriendRelation
import app.friend2.LiveAudioFriendRelation
import app.friend2.LiveFriendMicBean
import gift.repo.LordaNixRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import member.MemberRelation
import merger.MemberRelationMerger
import app.relation2.RelationRepository
import app.live.room.RoomMember
import room.RoomType
import live.mic.stage.JalraLorStage
import kotlin.math.abs
import kotlin.math.max

class JalraLorViewModel(private val controlMsgRepo: ControlMsgSource, private val relationLineRepo: RelationRepository, private val lordaNixRepo: LordaNixRepo) :
    ViewModel() {
    private val tag = JalraLorViewModel::class.java.simpleName
    /**
     * Full member list set by emitLiveStage or rewritten by a SetAdminMsg; seat.type "audio"
     * selects who takes part in seats and lines.
     */
    private val rtcMembers = MutableStateFlow<List<RoomMember>>(emptyList())
    private val liveRoom = MutableStateFlow<LiveRoom?>(null)
    /**
     * Exposes liveRoom itself, so a value set through it also reaches jalraLorStage and
     * getIsLiveRoomFlow.
     */
    val liveRoomState: MutableStateFlow<LiveRoom?> = liveRoom
    /**
     * Relations between adjacent audio members, always written together with the
     * audioMemberRelations cache.
     */
    private val memberRelations = MutableStateFlow<List<MemberRelation>>(emptyList())
    private val memberSeatIds = MutableStateFlow<List<Int?>>(emptyList())
    /**
     * No replay: a message emitted while nothing collects is dropped, and with a collector emit
     * suspends until delivery.
     */
    private val relationLineMsgs = MutableSharedFlow<UpdateRelationLineMsg>()

    val jalraLorSeatIds = memberSeatIds.asStateFlow()
    private val audioSpeakerIds = MutableSharedFlow<String>()
    private val giftFaceTracks = MutableSharedFlow<GiftFaceTrack>()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            launch {
                controlMsgRepo.observeControlMsg().collect {
                    // Line messages are forwarded unchanged; other types except SetAdminMsg are
                    // ignored.
                    if (it is UpdateRelationLineMsg) {
                        relationLineMsgs.emit(it)
                    } else if (it is SetAdminMsg) {
                        // Roles start from the member's extras["roles"] when it is a List
                        // (non-null items as strings), then "admin" is added or removed by
                        // isManager. Example: ["host"] with isManager true becomes ["host",
                        // "admin"].
                        val roles = arrayListOf<String>()
                        rtcMembers.value.firstOrNull { member -> member.user.id == it.id }
                            ?.extras?.get("roles")?.let { userRoles ->
                                if (userRoles is List<*>) {
                                    userRoles.forEach { itemRole ->
                                        if (itemRole != null) {
                                            roles.add(itemRole.toString())
                                        }
                                    }
                                }
                            }
                        if (it.isManager) {
                            roles.add("admin")
                        } else {
                            roles.remove("admin")
                        }
                        // Only the member whose user id equals the message id gets a copied extras
                        // map; others keep their instances. With no match, the emitted list equals
                        // the old one and the StateFlow does not notify.
                        val stageRooms = rtcMembers.value.map { member ->
                            if (member.user.id != it.id) {
                                return@map member
                            }
                            val nm = member.extras.toMutableMap()
                            nm["roles"] = roles
                            member.copy(extras = nm)
                        }
                        rtcMembers.emit(stageRooms)
                    }
                }
            }
            launch {
                lordaNixRepo.observeGiftMsg().collect { lordaNix ->
                    if ((lordaNix?.id ?: 0) <= 0) {
                        return@collect
                    }
                    if (lordaNix is GiftFaceTrack) {
                        giftFaceTracks.emit(lordaNix)
                    }
                }
            }
        }

    }

    /**
     * Carries the user ids of audio members who left, emitted by handleControlMsg.
     */
    fun getAudioSpeakerFlow(): Flow<String> = audioSpeakerIds


    /**
     * 当前房间是否为直播间模式
     */
    fun getIsLiveRoomFlow() = liveRoom.map {
        // A null room or any mode other than LIVE_ROOM's value gives false.
        val isLiveRoom = listOf(RoomType.LIVE_ROOM.value).contains(it?.mode)
        isLiveRoom
    }

    /**
     * 监听线的消息
     */
    fun getRelationLineMsgFlow(): Flow<UpdateRelationLineMsg> = relationLineMsgs

    /**
     * Gets newRelation when compareRelation adds a relation where none was tracked before.
     */
    private val relationAddedToNone = MutableSharedFlow<LiveAudioFriendRelation?>()
    fun getRelationAddedMutualFlow() = relationAddedToNone


    //同组交友变化
    private val relationChangedSameSeatGroup = MutableSharedFlow<LiveAudioFriendRelation?>()
    /**
     * Fed while adding when the old and new relation share headerMicId; the matching removal goes
     * to relationRemovedSameSeatGroup.
     */
    fun getRelationAddedSameSeatFlow() = relationChangedSameSeatGroup

    private val relationRemovedSameSeatGroup = MutableSharedFlow<LiveAudioFriendRelation?>()
    fun getRelationRemovedSameSeatFlow() = relationRemovedSameSeatGroup

    //不同组交友变化
    private val relationChangedDiffSeatGroup = MutableSharedFlow<LiveAudioFriendRelation?>()
    /**
     * Fed while adding when the headerMicId values differ; the matching removal goes to
     * relationRemovedDiffSeatGroup.
     */
    fun getRelationAddedDiffSeatFlow() = relationChangedDiffSeatGroup

    private val relationRemovedDiffSeatGroup = MutableSharedFlow<LiveAudioFriendRelation?>()
    fun getRelationRemovedDiffSeatFlow() = relationRemovedDiffSeatGroup


    /**
     * Gets null while adding when a tracked relation exists but the new one is null.
     */
    private val relationAddedFromOneSide = MutableSharedFlow<LiveAudioFriendRelation?>()
    fun getRelationAddedOneSideFlow() =
        relationAddedFromOneSide

    private val relationMutualAddedFlow = MutableSharedFlow<LiveAudioFriendRelation?>()
    /**
     * Last add-side relation, read as cur by findAudioFriendRelation; emitting an equal value does
     * not notify collectors.
     */
    private val relationUpdatedFlow = MutableStateFlow<LiveAudioFriendRelation?>(null)
    private val relationRemovedNone = MutableSharedFlow<LiveAudioFriendRelation?>()

    private val relationRemovedFromOneSide = MutableSharedFlow<LiveAudioFriendRelation?>()
    fun getRelationRemovedOneSideFlow() =
        relationRemovedFromOneSide

    /**
     * Gets newRelation while removing when none was tracked before and one appears.
     */
    private val relationRemovedToNone = MutableSharedFlow<LiveAudioFriendRelation?>()

    fun getRelationRemovedMutualFlow() = relationRemovedToNone
    private val relationRemovedMutual = MutableSharedFlow<LiveAudioFriendRelation?>()

    /**
     * 监听礼物
     */
    fun getGiftFaceTrackFlow(): Flow<GiftFaceTrack> = giftFaceTracks

    /**
     * 监听语音座位数据
     */
    val jalraLorStage: Flow<JalraLorStage>
        get() = combine(
            combine(
                flow = rtcMembers.map { l ->
                    l.filter { member ->
                        member.seat.type == "audio"
                    }
                },
                flow2 = liveRoom
            ) { rtcms, lr ->
                lr ?: return@combine emptyList()
                // Each access builds a new flow, and with no room the list is empty. Audio members
                // are matched by seat.index, the first match per index wins, and indexes outside
                // the mode's range are left out. THREE_MEETING uses seats 1..7 but marks empty
                // seats EMPTY_SEAT_DEFAULT. Example: THREE_5_MIC with audio members at seats 2 and
                // 6 gives Empty 1, Seat 2, then Empty 3, 4 and 5.
                when (lr.mode) {
                    in listOf(
                        RoomType.THREE_MEETING.value,
                        RoomType.THREE_5_MIC.value,
                        RoomType.THREE_7_MIC.value
                    ) -> {
                        (if (lr.mode == RoomType.THREE_5_MIC.value) 1..5 else 1..7).map {
                            val rm = rtcms.firstOrNull { rtc -> rtc.seat.index == it }
                            if (rm != null) {
                                JalraLorSeat.Seat(it, rm)
                            } else {
                                JalraLorSeat.Empty(
                                    it, if (lr.mode == RoomType.THREE_MEETING.value) {
                                        ReportItem.EMPTY_SEAT_DEFAULT
                                    } else {
                                        ReportItem.EMPTY_SEAT_MULTI_MIC
                                    }
                                )
                            }
                        }
                    }

                    in listOf(
                        RoomType.LIVE_ROOM.value
                    ) -> {
                        (1..5).map {
                            val rm = rtcms.firstOrNull { rtc -> rtc.seat.index == it }
                            if (rm != null) {
                                JalraLorSeat.Seat(it, rm)
                            } else {
                                JalraLorSeat.Empty(it, ReportItem.EMPTY_SEAT_DEFAULT)
                            }
                        }
                    }

                    in listOf(
                        RoomType.FAMILY_SIX.value
                    ) -> {
                        (4..6).map {
                            // Only seats 4..6, so audio members on seats 1..3 get no seat here.
                            val rm = rtcms.firstOrNull { rtc -> rtc.seat.index == it }
                            if (rm != null) {
                                JalraLorSeat.Seat(it, rm)
                            } else {
                                JalraLorSeat.Empty(it, ReportItem.EMPTY_SEAT_DEFAULT)
                            }
                        }
                    }

                    in listOf(
                        RoomType.UNION_HALL.value,
                        RoomType.FAMILY_HALL.value
                    ) -> {
                        (if (lr.mode == RoomType.UNION_HALL.value) 3..10 else 1..8).map {
                            // Eight seats either way: 3..10 for UNION_HALL, 1..8 for FAMILY_HALL;
                            // empty ones carry 0.
                            val rm = rtcms.firstOrNull { rtc -> rtc.seat.index == it }
                            if (rm != null) {
                                JalraLorSeat.Seat(it, rm)
                            } else {
                                JalraLorSeat.Empty(it, 0)
                            }
                        }
                    }

                    else -> {
                        // Any other mode, including a null one, yields no seats.
                        emptyList()
                    }
                }
            },
            memberRelations
        ) { seats, memberRelations ->
            val members = seats.map { seat -> seat.member }
            // Seat members and current relations go through MemberRelationMerger.merge, then
            // throttleLatest with a 1000 ms window.
            JalraLorStage(seats, MemberRelationMerger.merge(members, memberRelations))
        }.throttleLatest(1000L)

    /**
     * 根据麦位关系获取连线资源
     */
    fun getRelationLineResource(memberRelations: List<MemberRelation>) {
        // Runs on Dispatchers.Default, so the call returns at once and jalraLorSeatIds changes
        // later.
        viewModelScope.launch(Dispatchers.Default) {
            // The result replaces jalraLorSeatIds as a whole.
            val seatIds = relationLineRepo.getLeftLineResIds(memberRelations)
            memberSeatIds.emit(seatIds)
        }
    }

    suspend fun handleControlMsg(event: LiveEvent) {
        when (event) {
            is MemberJoinEvent -> {
                // 延时0.5秒后再检查相邻麦位
                delay(500L)
                // Neighbours are looked up after the 500 ms wait, so members emitted meanwhile
                // count. Example: a join at seat 3 with an audio member at seat 4 triggers a
                // refresh; with seats 2 and 4 empty it returns.
                val audioMember = event.roomMember.seat.index
                if (findAudioMemberAt(index = audioMember + 1) == null && findAudioMemberAt(
                        index = audioMember - 1
                    ) == null
                ) {
                    return
                }
                refreshJalraLorRelations()
            }
            is MemberLeaveEvent -> {
                // The cache is filtered only when non-empty; relations naming the leaving user on
                // either side are dropped from cache and memberRelations alike.
                if (audioMemberRelations.isNotEmpty()) {
                    if (event.roomMember.seat.type == "audio" || event.roomMember.seat.type == "video") {
                        val newRelations =
                            audioMemberRelations.filter {
                                it.ids.first != event.roomMember.user.id && it.ids.second != event.roomMember.user.id
                            }

                        audioMemberRelations.clear()
                        audioMemberRelations.addAll(newRelations)
                        memberRelations.emit(newRelations)
                    }
                }

                // Independent of the filter above: a video-seat leave can change relations but
                // emits no speaker id.
                if (TextUtils.isEmpty(event.roomMember.user.id)
                        .not() && event.roomMember.seat.type == "audio"
                ) {
                    audioSpeakerIds.emit(event.roomMember.user.id)
                }
            }
            else -> {}
        }
    }

    /**
     * Keeps only entries whose audio flag is set; a null list empties it.
     */
    private val micSeats = ArrayList<LiveFriendMicBean>()
    fun updateMicSeats(list: List<LiveFriendMicBean>?) {
        micSeats.clear()
        micSeats.addAll((list ?: emptyList()).filter { it.audio })
    }

    /**
     * Copy of the relations last sent to memberRelations, used by the leave handling.
     */
    private val audioMemberRelations = mutableListOf<MemberRelation>()

    /**
     * 更新麦位间的连线
     */
    suspend fun refreshJalraLorRelations() {
        val members =
            rtcMembers.value.asSequence().filter { it.seat.type == "audio" }.sortedBy {
                it.seat.index
            }.map { it.seat.index to it.user.id }.toList()

        // Fewer than two audio members means no lines; the cached relations stay as they are.
        if (members.size <= 1) {
            return
        }

        val relationIds = mutableListOf<Pair<String, String>>()
        // Only indexes that differ by exactly 1 form a pair. Example: audio members at seats 1, 2
        // and 4 give one pair, (id at 1, id at 2).
        members.forEachIndexed { index, pair ->
            val nextPair = members.getOrNull(index = index + 1)
            if (nextPair != null && nextPair.first - pair.first == 1) {
                relationIds.add(pair.second to nextPair.second)
            }
        }

        // With no adjacent pair nothing is replaced, so earlier lines remain.
        if (relationIds.isNullOrEmpty()) {
            return
        }

        // Nulls from the repository are dropped before cache and flow are replaced together.
        val memberRelations = relationLineRepo.fetchRelations(relationIds).filterNotNull()
        audioMemberRelations.clear()
        audioMemberRelations.addAll(memberRelations)

        this.memberRelations.emit(memberRelations)

    }

    /**
     * 设置房间信息
     */
    fun setLiveRoom(room: LiveRoom?) {
        // The refresh runs one second after the room is set and reads rtcMembers as it is then.
        viewModelScope.launch(Dispatchers.Default) {
            liveRoom.emit(room)
            delay(1000L)
            refreshJalraLorRelations()
        }
    }

    /**
     * 根据好友关系类型回调
     */
    suspend fun LiveAudioFriendRelation?.compareRelation(
        newRelation: LiveAudioFriendRelation?, isKindAdded: Boolean
    ) {
        // The receiver is the tracked relation, newRelation the candidate; the four null/non-null
        // cases cover every combination, and isKindAdded picks the add-side or removal-side flow
        // in each.
        when {
            this == null && newRelation == null -> {//没有关系
                if (isKindAdded) {
                    relationAddedOnlyFriend.emit(null)
                } else {
                    relationRemovedNone.emit(null)
                }
            }

            this != null && newRelation == null -> {//由单向变成无关联
                if (isKindAdded) {
                    relationAddedFromOneSide.emit(null)
                } else {
                    relationRemovedFromOneSide.emit(null)
                }
            }

            this == null && newRelation != null -> {//由无关联变成单向
                if (isKindAdded) {
                    relationAddedToNone.emit(newRelation)
                } else {
                    relationRemovedToNone.emit(newRelation)
                }
            }

            this != null && newRelation != null -> {
                // Only headerMicId decides same or different group.
                val he1 = headerMicId
                val relation1 = relation
                val he2 = newRelation.headerMicId
                val relation2 = newRelation.relation
                if (he1 == he2) {
                    if (isKindAdded) {
                        relationChangedSameSeatGroup.emit(newRelation)
                    } else {
                        relationRemovedSameSeatGroup.emit(newRelation)
                    }
                } else {
                    if (isKindAdded) {
                        relationChangedDiffSeatGroup.emit(newRelation)
                    } else {
                        relationRemovedDiffSeatGroup.emit(newRelation)
                    }
                }
            }

        }
        // newRelation becomes the tracked value on its side and is read on the next
        // findAudioFriendRelation call.
        if (isKindAdded.not()) {
            relationFinalUpdates.emit(newRelation)
        } else {//追加的时候需要做状态更新
            relationUpdatedFlow.emit(newRelation)
        }
    }

    fun emitLiveStage(rtcMembers: List<RoomMember>) {
        // Emits from its own IO coroutine, so rtcMembers holds the list only once that coroutine
        // has run.
        viewModelScope.launch(Dispatchers.IO) {
            this@JalraLorViewModel.rtcMembers.emit(rtcMembers)
        }
    }

    fun getRelationAddedNoneFlow() = relationAddedOnlyFriend
    fun getRelationRemovedNoneFlow() = relationRemovedNone

    private val relationAddedOnlyFriend = MutableSharedFlow<LiveAudioFriendRelation?>()
    /**
     * Last removal-side relation, read as new by findAudioFriendRelation.
     */
    private val relationFinalUpdates = MutableStateFlow<LiveAudioFriendRelation?>(null)

    /**
     * 根据麦关系判断是否两个人之间是好友
     */
    suspend fun findAudioFriendRelation(friendRelations: List<FriendRelation>) {
        // memberPair and targetPair hold (user id, seat index). A friend relation matches in
        // either direction and counts only for neighbouring seats; headerMicId is the larger
        // index, so seats 3 and 4 give 4.
        val seatRelation = arrayListOf<LiveAudioFriendRelation>()
        micSeats.forEach { seats ->
            val first = seats.memberPair.first
            val firstRoomIndex = seats.memberPair.second
            val second = seats.targetPair.first
            val secondRoomIndex = seats.targetPair.second
            val friendRelation = friendRelations.find {
                (it.targetId == second && it.memberId == first) ||
                        (it.targetId == first && it.memberId == second)
            }
            if (null != friendRelation && abs(firstRoomIndex - secondRoomIndex) == 1) {
                val het = max(firstRoomIndex, secondRoomIndex)
                seatRelation.add(
                    LiveAudioFriendRelation(
                        headerMicId = het, relation = friendRelation
                    )
                )
            }
        }
        // Results are matched to cur and new by equality, so an unchanged relation keeps its side.
        val cur = relationUpdatedFlow.value
        val new = relationFinalUpdates.value
        // Zero results compare both sides with null; more than two change nothing.
        when (seatRelation.size) {
            0 -> {
                cur.compareRelation(null, true)
                new.compareRelation(null, false)
            }

            1 -> {
                // A single result equal to new stays on the removal side and cur is compared with
                // null; otherwise it goes to the add side and new gets null.
                when (seatRelation.first()) {
                    cur -> {
                        cur.compareRelation(seatRelation.first(), true)
                        new.compareRelation(null, false)
                    }

                    new -> {
                        new.compareRelation(seatRelation.first(), false)
                        cur.compareRelation(null, true)
                    }

                    else -> {
                        cur.compareRelation(seatRelation.first(), true)
                        new.compareRelation(null, false)
                    }
                }
            }

            // The checks run in this order: first==cur, first==new, second==cur, second==new. The
            // matched relation stays on its side and the other one takes the opposite side. With
            // no match, first is added and second removed.
            2 -> {
                val first = seatRelation.first()
                val second = seatRelation[1]
                when {
                    first == cur -> {
                        cur.compareRelation(first, true)
                        new.compareRelation(second, false)
                    }

                    first == new -> {
                        new.compareRelation(first, false)
                        cur.compareRelation(second, true)
                    }

                    second == cur -> {
                        cur.compareRelation(second, true)
                        new.compareRelation(first, false)
                    }

                    second == new -> {
                        new.compareRelation(second, false)
                        cur.compareRelation(first, true)
                    }

                    else -> {
                        cur.compareRelation(first, true)
                        new.compareRelation(second, false)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Looks only at the current snapshot; null when no audio member sits at that index.
     */
    private fun findAudioMemberAt(index: Int) =
        rtcMembers.value.find { it.seat.index == index && it.seat.type == "audio" }

    /**
     * Same snapshot lookup by user id, limited to audio seats.
     */
    fun findAudioMemberByUserId(userId: String) =
        rtcMembers.value.find { it.user.id == userId && it.seat.type == "audio" }
}
