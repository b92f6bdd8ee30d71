/*
 * Tracks who sits on which audio and video slots of a live stage, builds the pairs between those
 * slots from a fixed layout, sends the pairs to the repository, and turns the returned connections
 * into connect and disconnect events for each drawn line. The main path is
 * compareStageMemberChanged, then stageMemberChanged, then createFriendPair, then friendInfo.
 * friendInfo uploads the pairs on the IO dispatcher, publishes relations and connections, and
 * schedules the next refresh through mainHandler after nextTs seconds. findConnectInfo compares
 * twenty slotNN state flows against a connection list and uses the members last stored by
 * compareStageMemberChanged. For presenters, setLiveRoom also starts a loop that reports the
 * current line keys every 60 seconds.
 */
package live.relation.stage

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.friend2.FriendRelation
import app.friend2.LiveFriendConnectRelation
import app.friend2.LiveFriendMicBean
import app.live.config.LiveRelationStageLogger
import app.live.repo.ChatRoomTagRepo
import app.live.repo.ControlMsgSource
import app.live.room.RoomMember
import app.swipe.action.AddFriendStatus
import com.obrovan.core.liveroom.repo.bean.FriendRequestMsg
import com.obrovan.core.liveroom.repo.bean.LiveUpdateFriendInfoMsg
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.uibean.FreeCardUiBean
import live.uibean.MemberExtInfo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The two constructor parameters are only kept as friendRepo and controlRepo. Every emit in this
 * class goes through suspend calls or viewModelScope coroutines, so no work outlives the scope
 * except the Handler posts removed in onCleared.
 */
class LiveRelationStageViewModel(dorroTiaRepo: ChatRoomTagRepo, mControlRepo: ControlMsgSource) : ViewModel(){
    private val friendRepo = dorroTiaRepo
    private val controlRepo = mControlRepo
    private val TAG = LiveRelationStageViewModel::class.java.simpleName
    /**
     * Set by setLiveRoom on every call. getLiveId reads it, so uploads made before the first
     * setLiveRoom send an empty live id.
     */
    private val liveRoomState = MutableStateFlow<LiveRoom?>(null)//当前房间live信息
    /**
     * Snapshot of the last member list. stageMemberChanged compares against it before it is
     * replaced. findLineConnectRelation reads it to find who sits on each slot.
     */
    private val stageMembersState = MutableStateFlow<List<RoomMember>>(emptyList())
    private val stageInfoState = MutableStateFlow<MemberExtInfo?>(null)
    private val roomInfoState = MutableStateFlow<FreeCardUiBean?>(null)
    /**
     * Last pair list built by createFriendPair. It stays null until the first build, so
     * updateFriendInfo does nothing before then because friendInfo returns on null.
     */
    private val friendInfoState = MutableStateFlow<List<LiveFriendMicBean>?>(null)
    /**
     * Created without replay or buffer. emit suspends until every current collector takes the
     * value, and a value emitted with no collector is dropped.
     */
    private val _relationsFlow = MutableSharedFlow<List<FriendRelation>>()
    val relationsFlow: SharedFlow<List<FriendRelation>>
        get() = _relationsFlow
    private val _connectRelationsFlow =  MutableSharedFlow<List<LiveFriendConnectRelation>>()
    val connectRelationsFlow: SharedFlow<List<LiveFriendConnectRelation>>
        get() = _connectRelationsFlow
    /**
     * Makes sure the 60-second tag loop in setLiveRoom is started at most once. Nothing here sets
     * it back to false, so it stays true for the life of this instance.
     */
    private val isObservingRoom = AtomicBoolean(false)
    /**
     * Used only for the delayed refresh scheduled in friendInfo. That refresh is not tied to
     * viewModelScope, so it has to be removed by hand with cancelPendingCallbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    //创建figure 连线逻辑， 所有 group1 线
    private val slot01Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    /**
     * Each slotNN trio belongs to one line between two slots. slotNNFlow holds the relation now
     * shown, slotNNConnected gets the new relation when a line appears or changes, and
     * slotNNDisconnected gets null when it disappears. Group 1 (01 to 07) joins audio slots.
     * slot01 joins audio 1 and audio 2.
     */
    val slot01Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Disconnect events always carry null, not the old relation, so collectors learn only that
     * this particular line ended.
     */
    val slot01Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Joins audio 2 and audio 3.
     */
    private val slot02Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot02Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()
    val slot02Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Joins audio 3 and audio 4.
     */
    private val slot03Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot03Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()
    val slot03Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Joins audio 4 and audio 5.
     */
    private val slot04Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot04Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot04Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Joins audio 5 and audio 10. The audio chain goes 1, 2, 3, 4, 5, 10.
     */
    private val slot05Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot05Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot05Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Joins audio 6 and audio 7.
     */
    private val slot06Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot06Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot06Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Joins audio 8 and audio 9, not slot 7, as set in findConnectInfo.
     */
    private val slot07Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot07Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot07Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()
    //创建figure 连线逻辑， 所有 group2 线
    private val slot08Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    /**
     * Group 2 (slot08 to slot17) joins a video slot to an audio slot. slot08 joins video 1 and
     * audio 1.
     */
    val slot08Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot08Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot09Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot09Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot09Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot10Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot10Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot10Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot11Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot11Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot11Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot12Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot12Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot12Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot13Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot13Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot13Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot14Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot14Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot14Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot15Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot15Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot15Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot16Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot16Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot16Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot17Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot17Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot17Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()
    //创建figure 连线逻辑， 所有 group3 线
    private val slot18Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    /**
     * Group 3 (slot18 to slot20) joins video slots: 1 and 2, 1 and 3, 2 and 3.
     */
    val slot18Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot18Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot19Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot19Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot19Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    private val slot20Flow = MutableStateFlow<LiveFriendConnectRelation?>(null)
    val slot20Connected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    val slot20Disconnected =
        MutableSharedFlow<LiveFriendConnectRelation?>()

    /**
     * Starts collecting control messages as soon as the view model is created. The collection
     * lasts until viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            launch(Dispatchers.Main) {
                // Only two message kinds trigger a re-upload of the last pair list. Every other
                // message falls into the empty else branch.
                controlRepo.observeControlMsg().collect {msg->
                    when(msg){
                        is LiveUpdateFriendInfoMsg ->{
                            // 好友信息有更新，立即刷新好友关系
                            updateFriendInfo()
                        }
                        is FriendRequestMsg ->{
                            // 好友请求被同意时，立即刷新好友关系
                            if (msg.state.type == AddFriendStatus.AGREED.code) {
                                // Refreshes only when the request's state type equals the AGREED
                                // code. Friend requests in any other state change nothing.
                                updateFriendInfo()
                            }
                        }
                        else ->{}
                    }
                }
            }
        }
    }

    /**
     * Passing null removes every pending post and message on this handler, which here means the
     * scheduled updateFriendInfo.
     */
    private fun cancelPendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * viewModelScope is cancelled when the view model is cleared, but Handler posts are not.
     * Without this removal, a pending updateFriendInfo could still run and start a new upload
     * after clearing.
     */
    override fun onCleared() {
        cancelPendingCallbacks()
        super.onCleared()
    }

    /**
     * Returns null when no room is set or the room has no liveId. The value is turned into a
     * string for the upload call.
     */
    private fun getLiveId(): String? {
        return liveRoomState.value?.liveId?.toString()
    }

    /**
     * Calls function only when the slot currently holds a relation. An empty slot yields null.
     */
    private fun <T> mapLinkedValue(
        flow: StateFlow<LiveFriendConnectRelation?>,
        function: (LiveFriendConnectRelation) -> T
    ): T? {
        return flow.value?.let(function)
    }

    /**
     * Appends in the order the flows are passed and skips empty slots. For example, if only slot02
     * and slot05 hold relations, the list gets two keys in that order.
     */
    private fun <T> collectConnectLabels(
        list: ArrayList<T>,
        function: (LiveFriendConnectRelation) -> T,
        vararg flows: StateFlow<LiveFriendConnectRelation?>
    ) {
        flows.forEach { flow ->
            mapLinkedValue(flow, function)?.let { list.add(it) }
        }
    }

    /**
     * Builds three key lists from the slot flows as they are at this moment: group 1 goes to
     * standard, group 2 to advanced, group 3 to other. A null room returns before any upload.
     */
    private suspend fun handleLiveRoom(liveRoom: LiveRoom?) {
        if(liveRoom == null){
            return
        }
        val roomId = liveRoom.roomId
        val liveId = liveRoom.liveId
        val mode = liveRoom.mode
        val standardTags = ArrayList<String>()
        val advancedTags = ArrayList<String>()
        val otherTags = ArrayList<String>()
        // A relation with memberId 12 and targetId 34 gives "12-34". The direction follows the
        // stored relation, not the slot order, because findLineConnectRelation accepts either
        // direction.
        val linkKey: (LiveFriendConnectRelation) -> String = { "${it.memberId}-${it.targetId}" }
        collectConnectLabels(standardTags, linkKey,
            slot01Flow, slot02Flow, slot03Flow, slot04Flow, slot05Flow, slot06Flow, slot07Flow)
        collectConnectLabels(advancedTags, linkKey,
            slot08Flow, slot09Flow, slot10Flow, slot11Flow, slot12Flow, slot13Flow, slot14Flow, slot15Flow, slot16Flow, slot17Flow)
        collectConnectLabels(otherTags, linkKey,
            slot18Flow, slot19Flow, slot20Flow)
        // Called even when every slot is empty, in which case three empty lists are sent.
        friendRepo.updateRoomTags(roomId, liveId, mode, standardTags, advancedTags, otherTags)
    }

    /**
     * Skips the pair when either side has no member. audio is always false, and each side is
     * recorded as a pair of member id and mic slot.
     */
    private fun addFriendPair(out: ArrayList<LiveFriendMicBean>, one: RoomMember?, other: RoomMember?) {
        if (one == null || other == null) return
        out.add(
            LiveFriendMicBean(
                audio = false,
                memberPair = Pair(one.member.id, one.mic.slot),
                targetPair = Pair(other.member.id, other.mic.slot)
            )
        )
    }

    /**
     * Always publishes the room, even null. Only a presenter with a non-null room goes on to start
     * the tag loop.
     */
    suspend fun setLiveRoom(liveRoom: LiveRoom? , isPresenter: Boolean) {
        LiveRelationStageLogger.logger.logDebug(TAG ,"setLiveRoom liveId = ${liveRoom?.liveId} ,isPresenter = ${isPresenter}")
        liveRoomState.emit(liveRoom)
        if(isPresenter && liveRoom != null) {
            // The first qualifying call starts the loop. Later calls return here, even if they
            // pass a different room.
            if (isObservingRoom.get()) {
                return
            }
            isObservingRoom.set(true)

            // Runs until viewModelScope is cancelled. The first upload happens at once, then one
            // every 60,000 ms. Each pass reuses the liveRoom captured on the first call but reads
            // the slot flows fresh.
            viewModelScope.launch(Dispatchers.Main) {
                while (true) {
                    //房间管理员，每60秒上传一次标签
                    handleLiveRoom(liveRoom)
                    delay(60 * 1000L)
                }
            }
        }
    }

    /**
     * The comparison must run before the new list is stored. If the order were swapped,
     * stageMemberChanged would compare the list with itself and never rebuild.
     */
    suspend fun compareStageMemberChanged(members: List<RoomMember>){
        LiveRelationStageLogger.logger.logDebug(TAG , "compareStageMemberChanged liveId = " + getLiveId())
        stageMemberChanged(members)
        stageMembersState.emit(members)
    }

    /**
     * Rebuilds the pairs when the member count differs, when the occupant of video slot 2 or video
     * slot 3 changes, or when any non-video member no longer matches on id, media type and slot.
     * Example: same five members, but one audio member moves from slot 3 to slot 4. That member
     * finds no match, so the pairs are rebuilt.
     */
    private suspend fun stageMemberChanged(members: List<RoomMember>) {
        val lastMembers = stageMembersState.value
        if (lastMembers.size != members.size) {
            createFriendPair(members); return
        }
        val lastVideo2 = lastMembers.firstOrNull { it.mic.mediaType == "video" && it.mic.slot == 2 }
        val newVideo2 = members.firstOrNull { it.mic.mediaType == "video" && it.mic.slot == 2 }
        if (lastVideo2?.member?.id != newVideo2?.member?.id) {
            createFriendPair(members); return
        }
        val lastVideo3 = lastMembers.firstOrNull { it.mic.mediaType == "video" && it.mic.slot == 3 }
        val newVideo3 = members.firstOrNull { it.mic.mediaType == "video" && it.mic.slot == 3 }
        if (lastVideo3?.member?.id != newVideo3?.member?.id) {
            createFriendPair(members); return
        }
        val lastAudioFigures = lastMembers.filter { it.mic.mediaType != "video" }
        val newAudioFigures = members.filter { it.mic.mediaType != "video" }
        if (lastAudioFigures.size != newAudioFigures.size) {
            createFriendPair(members); return
        }
        // The break limits this to one rebuild, even when several members no longer match.
        for (lastFigure in lastAudioFigures) {
            val hasSame = newAudioFigures.firstOrNull { figure ->
                figure.member.id == lastFigure.member.id && figure.mic.mediaType == lastFigure.mic.mediaType && figure.mic.slot == lastFigure.mic.slot
            } != null
            if (!hasSame) {
                createFriendPair(members); break
            }
        }
        // Logged whether or not a rebuild happened.
        LiveRelationStageLogger.logger.logDebug(TAG ,"stageMemberChanged ${this.hashCode()} ,newMemberSize = ${members.size}")
    }


    /**
     * Picks one member per slot, taking the first match. privacyFrame is the first member whose
     * mic is on, whatever its type or slot.
     */
    private suspend fun createFriendPair(members: List<RoomMember>) {
        val friendInfoList = ArrayList<LiveFriendMicBean>()
        val privacyFrame = members.firstOrNull { it.mic.isOn }
        val frame02 = members.firstOrNull { it.mic.mediaType == "video" && it.mic.slot == 2 }
        val frame03 = members.firstOrNull { it.mic.mediaType == "video" && it.mic.slot == 3 }
        val micFrame01 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 1 }
        val micFrame02 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 2 }
        val micFrame03 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 3 }
        val micFrame04 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 4 }
        val micFrame05 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 5 }
        val micFrame10 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 10 }
        val micFrame06 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 6 }
        val micFrame07 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 7 }
        val micFrame08 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 8 }
        val micFrame09 = members.firstOrNull { it.mic.mediaType == "audio" && it.mic.slot == 9 }
        //创建figure 连线逻辑， 和其他人麦位之间的 关联  1
        addFriendPair(friendInfoList, privacyFrame, frame02)
        addFriendPair(friendInfoList, privacyFrame, frame03)
        addFriendPair(friendInfoList, privacyFrame, micFrame01)
        addFriendPair(friendInfoList, privacyFrame, micFrame02)
        addFriendPair(friendInfoList, privacyFrame, micFrame03)
        addFriendPair(friendInfoList, privacyFrame, micFrame04)
        addFriendPair(friendInfoList, privacyFrame, micFrame05)
        addFriendPair(friendInfoList, privacyFrame, micFrame10)
        //创建figure 连线逻辑， 和其他人表情组之间的 关联  2
        addFriendPair(friendInfoList, frame02, frame03)
        addFriendPair(friendInfoList, frame02, micFrame06)
        addFriendPair(friendInfoList, frame02, micFrame07)

        addFriendPair(friendInfoList, frame03, micFrame08)
        addFriendPair(friendInfoList, frame03, micFrame09)
        //创建figure 连线逻辑， 和其他人麦位之间的 关联  3
        addFriendPair(friendInfoList, micFrame01, micFrame02)
        addFriendPair(friendInfoList, micFrame02, micFrame03)
        addFriendPair(friendInfoList, micFrame03, micFrame04)
        addFriendPair(friendInfoList, micFrame04, micFrame05)
        addFriendPair(friendInfoList, micFrame05, micFrame10)
        //创建figure 连线逻辑， 和其他人麦位之间的 关联  4
        addFriendPair(friendInfoList, micFrame06, micFrame07)
        addFriendPair(friendInfoList, micFrame08, micFrame09)
        // Stored before uploading, so a later updateFriendInfo resends exactly this list.
        friendInfoState.emit(friendInfoList)
        friendInfo(friendInfoList)
    }

    /**
     * Resends the last built list without rebuilding it. It is reached from control messages and
     * from the Handler timer that friendInfo sets.
     */
    private fun updateFriendInfo() {
        val friendInfoList = friendInfoState.value
        LiveRelationStageLogger.logger.logDebug(TAG ,"updateFriendInfo value = ${friendInfoList?.size ?: -1}")
        friendInfo(friendInfoList)
    }

    /**
     * Updates all twenty lines one after another, in a fixed order. Slot occupants come from
     * stageMembersState at call time, so the result depends on the member list most recently
     * stored by compareStageMemberChanged.
     */
    suspend fun findConnectInfo(friendConnectList: List<LiveFriendConnectRelation>) {
        findLineConnectRelation(
            friendConnectList, slot01Flow,
            sourceSlot = 1, sourceType = "audio", targetSlot = 2, targetType = "audio", slot01Connected, slot01Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot02Flow,
            sourceSlot = 2, sourceType = "audio", targetSlot = 3, targetType = "audio", slot02Connected, slot02Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot03Flow,
            sourceSlot = 3, sourceType = "audio", targetSlot = 4, targetType = "audio", slot03Connected, slot03Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot04Flow,
            sourceSlot = 4, sourceType = "audio", targetSlot = 5, targetType = "audio", slot04Connected, slot04Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot05Flow,
            sourceSlot = 5, sourceType = "audio", targetSlot = 10, targetType = "audio", slot05Connected, slot05Disconnected
        )

        findLineConnectRelation(
            friendConnectList, slot06Flow,
            sourceSlot = 6, sourceType = "audio", targetSlot = 7, targetType = "audio", slot06Connected, slot06Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot07Flow,
            sourceSlot = 8, sourceType = "audio", targetSlot = 9, targetType = "audio", slot07Connected, slot07Disconnected
        )

        //group 2
        findLineConnectRelation(
            friendConnectList, slot08Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 1, targetType = "audio", slot08Connected, slot08Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot09Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 2, targetType = "audio", slot09Connected, slot09Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot10Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 3, targetType = "audio", slot10Connected, slot10Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot11Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 4, targetType = "audio", slot11Connected, slot11Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot12Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 5, targetType = "audio", slot12Connected, slot12Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot13Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 10, targetType = "audio", slot13Connected, slot13Disconnected
        )

        findLineConnectRelation(
            friendConnectList, slot14Flow,
            sourceSlot = 2, sourceType = "video", targetSlot = 6, targetType = "audio", slot14Connected, slot14Disconnected
        )

        findLineConnectRelation(
            friendConnectList, slot15Flow,
            sourceSlot = 2, sourceType = "video", targetSlot = 7, targetType = "audio", slot15Connected, slot15Disconnected
        )

        findLineConnectRelation(
            friendConnectList, slot16Flow,
            sourceSlot = 3, sourceType = "video", targetSlot = 8, targetType = "audio", slot16Connected, slot16Disconnected
        )
        findLineConnectRelation(
            friendConnectList, slot17Flow,
            sourceSlot = 3, sourceType = "video", targetSlot = 9, targetType = "audio", slot17Connected, slot17Disconnected
        )

        //group3
        findLineConnectRelation(
            friendConnectList, slot18Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 2, targetType = "video", slot18Connected, slot18Disconnected
        )

        findLineConnectRelation(
            friendConnectList, slot19Flow,
            sourceSlot = 1, sourceType = "video", targetSlot = 3, targetType = "video", slot19Connected, slot19Disconnected
        )

        findLineConnectRelation(
            friendConnectList, slot20Flow,
            sourceSlot = 2, sourceType = "video", targetSlot = 3, targetType = "video", slot20Connected, slot20Disconnected
        )
    }

    /**
     * Finds the members on the two slots and looks for a relation linking them in either
     * direction. A relation with memberId 34 and targetId 12 matches A=12, B=34. The branches
     * cover three changes: empty to found emits connect, found to empty emits disconnect, and a
     * different relation emits connect again. An equal relation emits nothing.
     */
    private suspend fun findLineConnectRelation(friendConnectList: List<LiveFriendConnectRelation>,
                                                micFlow: MutableStateFlow<LiveFriendConnectRelation?>,
                                                sourceSlot: Int,
                                                sourceType: String,
                                                targetSlot: Int,
                                                targetType: String,
                                                connectFlow: MutableSharedFlow<LiveFriendConnectRelation?>,
                                                disconnectFlow: MutableSharedFlow<LiveFriendConnectRelation?>) {
        val oldFiguresRelation = micFlow.value
        val currentFigures = stageMembersState.value
        val figureA = currentFigures.firstOrNull { it.mic.mediaType == sourceType && it.mic.slot == sourceSlot }
        val figureB = currentFigures.firstOrNull { it.mic.mediaType == targetType && it.mic.slot == targetSlot }
        val uidA = figureA?.member?.id
        val uidB = figureB?.member?.id
        val newFiguresRelation = friendConnectList.firstOrNull { r ->
            (r.memberId == uidA && r.targetId == uidB) || (r.targetId == uidA && r.memberId == uidB)
        }
        when {
            oldFiguresRelation == null && newFiguresRelation != null -> connectFlow.emit(newFiguresRelation)
            oldFiguresRelation != null && newFiguresRelation == null -> disconnectFlow.emit(null)
            oldFiguresRelation != null && newFiguresRelation != null && oldFiguresRelation != newFiguresRelation -> {
                connectFlow.emit(newFiguresRelation)
            }
        }
        // Stored after any event so the next call compares against this result.
        micFlow.emit(newFiguresRelation)
    }

    /**
     * A null list does nothing. Pending refreshes are removed before the upload starts, so no
     * timer fires while the upload is in flight.
     */
    private fun friendInfo(list: List<LiveFriendMicBean>?) {
        if (list == null) return
        //每次数据变动，移除之前的回调
        cancelPendingCallbacks()
        viewModelScope.launch(Dispatchers.IO) {
            // Sends an empty live id when no room with a liveId has been set.
            val wrapper = friendRepo.uploadFiles(list, getLiveId() ?: "")
            val relations = wrapper.relations
            val friendConnectInfos = wrapper.friendConnectInfos
            LiveRelationStageLogger.logger.logDebug(TAG ,"friendConnectInfos = ${friendConnectInfos.size} ,relations = ${relations.size}")
            val nextTs = wrapper.nextTs //nextTs 决定多少秒后更新  friendInfoState 数据源
            //每次数据变动，移除之前的回调
            cancelPendingCallbacks()
            //执行下次的数据变动，
            if(nextTs > 0){
                val nextTsMs = nextTs * 1000L
                // The callback runs on the main thread and calls updateFriendInfo, which calls
                // friendInfo again. This forms a polling loop whose interval comes from each
                // response.
                mainHandler.postDelayed({
                    updateFriendInfo()
                }, nextTsMs)
            }
            // Relations are emitted before connections. Each emit suspends until current
            // collectors take the value.
            _relationsFlow.emit(relations)
            _connectRelationsFlow.emit(friendConnectInfos)
        }
    }

}
