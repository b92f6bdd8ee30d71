/*
 * Backs a live room with server calls: it joins, reads, starts, refreshes, closes and leaves
 * rooms, and runs mic and invite requests through the `api` client. It keeps the current room,
 * seat members, presenter and manager flag in StateFlows. Join, info, start and update requests
 * follow one path: build a RoomRequestBody, await the call, and turn a null or unsuccessful reply
 * into RoomState.Error carrying the server message or a localized fallback. Otherwise they convert
 * the reply into a LiveRoom, store it with updateLocalLiveRoom and publish the state through
 * updateRoomState. Several paths also write the shared LiveRoomState object. Member lookups such
 * as getActiveMember, getSelfMember and isMemberOnStage read the latest `_liveMembers` value, so
 * their answers depend on the last list emitted.
 */
package live.datasource

import account.AccountManager
import app.storage.AppContextHolder
import app.common.encrypt
import app.i18n.ResourceHelper
import app.live.room.Member2
import app.live.room.Mic
import app.live.room.RoomMember
import app.live.room.RoomState
import app.live.room.toAvatarInfo
import app.live.room2.isFamilyRoom
import app.live.room2.toPresenterInfo
import app.live3.RoomResponseState
import app.live3.UpdateRoomResult
import app.live3.toLiveRoom
import app.live3.toMemberState
import app.live3.withBubbles
import network.ApiClient
import network.ApiCall
import app.text.StringUtils
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.request.HandleInvite
import com.obrovan.data.live.datasource.server.request.MicOperate
import com.obrovan.data.live.datasource.server.request.RoomRequestBody
import com.obrovan.data.live.datasource.server.response.InviteResponse
import com.obrovan.data.live.datasource.server.response.LeaveRoomResponse
import com.obrovan.data.live.datasource.server.response.MicOperateResponse
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.data.live.datasource.server.response.RoomMemberBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import config.AppEnv
import livecore.ErrorStrings
import app.config.LogFactory
import live.repo.LiveRoomState
import room.RoomType

/**
 * Holds all room state for one instance, so callers that share this instance see the same flows.
 */
class LiveServerDataSourceImpl : LiveDataSource {

    /**
     * Current room. It is written only through updateLocalLiveRoom, which also mirrors it into
     * LiveRoomState.currentRoom.
     */
    private val _liveRoom = MutableStateFlow<LiveRoom?>(null)
    /**
     * Seat list. It is replaced as a whole on every change, and read by the presenter, self and
     * on-stage lookups.
     */
    private val _liveMembers = MutableStateFlow<List<RoomMember>>(emptyList())
    /**
     * Room owner as a member, set from owner_member in getRoomInfo and joinRoomByResponse.
     * getActiveMember falls back to it when no seat is marked presenter.
     */
    private val _currentMember = MutableStateFlow<RoomMember?>(null)
    /**
     * Mirrors the server's is_manager flag and is set only in updateRoom.
     */
    private val _isActive = MutableStateFlow(false)
    private val tag = LiveServerDataSourceImpl::class.java.simpleName
    private val expireTime = 6 * 60 * 60 * 1000L
    private val isDebug = AppEnv.isDebug()
    private val api: GiftTabConfig = ApiClient.create(GiftTabConfig::class.java)
    /**
     * Starts at RoomState.Initial. Values are nullable because updateRoomState accepts null.
     */
    private val _roomState = MutableStateFlow<RoomState?>(
        RoomState.Initial
    )

    init {
        LogFactory.logger().logInfo(tag, "init:: LiveServerDataSourceImpl=${this@LiveServerDataSourceImpl}, _liveMembers=${_liveMembers}, _liveRoom=${_liveRoom}")
    }

    override fun getRoomState(): StateFlow<RoomState?> = _roomState


    override suspend fun handleInvite(request: HandleInvite): ApiCall<InviteResponse> {
        return api.handleInvite(request)
    }

    fun updateRoomState(roomState: RoomState?) {
        if (isDebug) {
            LogFactory.logger().logInfo(tag, "updateRoomState  roomState = $roomState ")
        }
        // The emit runs in a launched coroutine, so `_roomState.value` may still hold the old
        // state when this method returns.
        GlobalScope.launch {
            _roomState.emit(roomState)
        }
    }



    override suspend fun operateMic(request: MicOperate): ApiCall<MicOperateResponse> = api.operateMic(request)

    /**
     * Swaps in the new member at the same index, matching by member id, so seat order is kept. An
     * id not on the list is only logged, and nothing is emitted.
     */
    override suspend fun updateMember(member: RoomMember) {
        val indexInStage = _liveMembers.value.indexOfFirst { it.member.id == member.member.id }
        if (indexInStage >= 0) {
            if (isDebug) {
                LogFactory.logger().logDebug(tag, "updateMember :: member = $member")
            }
            // Works on a mutable copy because `_liveMembers.value` is a read-only list. The copy
            // is emitted as the new value.
            _liveMembers.value.toMutableList().apply {
                removeAt(indexInStage)
                add(indexInStage, member)
            }.let { _liveMembers.emit(it) }
        } else {
            if (isDebug) {
                LogFactory.logger().logWarn(tag, "updateMember :: member not in stage, member = $member")
            }
        }
    }

    /**
     * Converts the signed-in account with the active member's id, or "" when there is none. With
     * no signed-in account it returns a placeholder with id "" on an "audience" mic with id -1.
     */
    override fun getMyMember(): RoomMember = AccountManager.getCurrentMember()?.toPresenterInfo(
        getActiveMember()?.member?.id ?: ""
    ) ?: RoomMember(
        Member2(""),
        Mic(-1, "audience")
    )

    override suspend fun updateMembers(members: List<RoomMember>, source: String) {
        LogFactory.logger().logVerbose(tag, "updateMembers :: source = $source, members = ${members.joinToString { "${it.member.nickname}/${it.member.memberId}/${it.mic.micType}" }}")

        _liveMembers.emit(members)
    }

    /**
     * A member counts as on stage unless their seat is an "audience_audio" seat that is also
     * muted. For example, id "7" on an unmuted audience_audio seat returns true; the same seat
     * muted returns false; an id not on the list returns false.
     */
    override fun isMemberOnStage(memberId: String): Boolean {
        return _liveMembers.value.find {
            it.member.id == memberId && !(
                    it.mic.micType == "audience_audio" &&
                    (it.mic.micType != "audience_audio" || it.mic.mute)
            )
        } != null
    }

    /**
     * Applies only while joined, otherwise it does nothing. Each member's speaking and
     * speakingEmit flags are set from whether their numeric memberId is in the set. For example,
     * with speakingUsers = {12}, only the member with memberId 12 is marked speaking and all
     * others are cleared.
     */
    override suspend fun updateMembersMuteState(speakingUsers: Collection<Int>) {
        if (_roomState.value is RoomState.Joined) {
            val updatedMembers = _liveMembers.value.map { member ->
                val isSpeaking = speakingUsers.contains(member.member.memberId)
                member.copy(
                    mic = member.mic.copy(
                        speaking = isSpeaking, speakingEmit = isSpeaking
                    )
                )
            }
            _liveMembers.emit(updatedMembers)
        }
    }

    override fun isActive(): StateFlow<Boolean> = _isActive

    /**
     * A null or blank id is always false, so the "" id of a placeholder member never matches.
     */
    override fun isActiveMember(memberId: String?): Boolean {
        return !StringUtils.isBlankOrNull(memberId) && getActiveMember()?.member?.id == memberId
    }

    /**
     * The seat flagged as presenter wins. The owner stored in `_currentMember` is used only when
     * no seat has that flag.
     */
    override fun getActiveMember(): RoomMember? = _liveMembers.value.find { it.mic.isPresenter } ?: _currentMember.value

    override fun getCurrentMember(): StateFlow<RoomMember?> = _currentMember

    override val liveRoom: StateFlow<LiveRoom?>
        get() = _liveRoom

    /**
     * Join variant that takes ExtBean. It sends recommend_key and marks the request high priority
     * when it comes from a socket. A null room sends ids 0 and mode 0.
     */
    override suspend fun joinRoom(
        inputRoom: LiveRoom?, inputExtra: ExtBean?, isFromSocket: Boolean
    ): RoomResponseState {
        val roomId = inputRoom?.roomId ?: 0L
        val liveId = inputRoom?.liveId ?: 0L
        val mode = inputRoom?.mode ?: 0
        val oldRoomId = inputRoom?.legacyRoomId ?: ""
        val enterFrom = inputExtra?.recommend_key ?: ""
        val bean = RoomRequestBody(
            roomId, liveId, mode, recommend_key = enterFrom, is_high_priority_member = isFromSocket
        )
        val baseResp = api.joinRoom(bean).await()
        val response = baseResp?.data
        val roomState: RoomState
        roomState = when {
            // A null reply, a non-success reply or a missing body all become Error. The server
            // message is preferred over the localized enter-room failure text.
            baseResp == null || !baseResp.isSuccess() || response == null -> {
                RoomState.Error(
                    errorMessage = baseResp?.message
                        ?: ResourceHelper.getStringForContext(AppContextHolder.getContext(), ErrorStrings.enterRoomFailed)
                )
            }
            else -> {
                val room = response.toLiveRoom(oldRoomId)
                updateLocalLiveRoom(room, "joinRoom")
                RoomState.Joined(room)
            }
        }
        updateRoomState(roomState)
        return RoomResponseState(
            roomInfo = baseResp?.data, roomState
        )
    }

    /**
     * Reads room info without a join request. The reply status and mode decide whether the caller
     * ends up Waiting or Joined.
     */
    override suspend fun getRoomInfo(inputRoom: LiveRoom): RoomResponseState {
        // Family rooms are queried with liveId 0 and are looked up by room id and legacy room id
        // instead.
        val inputLiveId =
            if (inputRoom.isFamilyRoom()) 0L else inputRoom.liveId
        LogFactory.logger().logInfo(tag, "getRoomInfo :: roomId = ${inputRoom.roomId}, liveId = ${inputLiveId}, mode = ${inputRoom.mode}")
        val roomResponse = api.getRoomInfo(
            inputRoom.mode, inputLiveId,
            inputRoom.roomId, inputRoom.legacyRoomId
        ).await()
        val roomState = when {
            roomResponse == null || !roomResponse.isSuccess() -> RoomState.Error(
                roomResponse?.message
                    ?: ResourceHelper.getStringForContext(AppContextHolder.getContext(), ErrorStrings.enterRoomFailed)
            )
            else -> {
                val resp = roomResponse.data
                // Prefers the caller's legacy room id, then the one stored on the current room,
                // then "".
                val oldRoomId = if (!StringUtils.isBlankOrNull(inputRoom.legacyRoomId)) inputRoom.legacyRoomId else _liveRoom.value?.legacyRoomId ?: ""
                if (resp == null) RoomState.Error("API exception")
                else when {
                    // free -> No one in the room: rebuild the room and the seat list.
                    resp.status == "free" -> {
                        val room = resp.toLiveRoom(oldRoomId, inputRoom.recomId ?: "")
                        LiveRoomState.setRoomWithSource(room, "getRoomInfo")
                        // When a free room reports no live members, the owner is used as the only
                        // presenter. Otherwise live_members is used as is, and may be null, which
                        // leaves seatList null.
                        val presenters = if (resp.live_members.isNullOrEmpty() && resp.owner_member != null) {
                            listOf(resp.owner_member!!)
                        } else {
                            resp.live_members
                        }
                        LiveRoomState.seatList = (presenters?.map { member ->
                            val isHost = member.id != null && resp.owner_member?.id == member.id
                            val memberInfo = member.toMemberState(isHost)
                            memberInfo.withBubbles(resp)
                        })
                        // This branch stores the room through LiveRoomState.setRoomWithSource, not
                        // updateLocalLiveRoom, so `_liveRoom` keeps its previous value.
                        RoomState.Waiting(room, presenter = resp.owner_member?.toMemberState(false)?.member?.toAvatarInfo())
                    }
                    // Private three-person video or audio rooms
                    resp.mode == RoomType.THREE_VIDEO_PRIVATE.value || resp.mode == RoomType.THREE_AUDIO_PRIVATE.value -> {
                        // The free status is checked first, so a free private room takes the
                        // branch above. Here the caller is Joined only if their own member id
                        // appears in live_members. Otherwise the state is Waiting with the second
                        // argument set to true.
                        val hasMuteStream = resp.live_members?.firstOrNull { it.id == getMyMember().member.id }
                        val liveRoom = resp.toLiveRoom(oldRoomId, inputRoom.recomId ?: "")
                        if (hasMuteStream == null) {
                            RoomState.Waiting(liveRoom, true)
                        } else {
                            RoomState.Joined(liveRoom)
                        }
                    }
                    else -> {
                        // Presenter of a normal room needs updating.
                        resp.owner_member?.let {
                            // The owner is built as host only when the caller is that owner. It
                            // also becomes the fallback stream avatar and the current member.
                            val ownerMember = resp.owner_member?.toMemberState(getSelfMember().member.id == resp.owner_member?.id)
                            ownerMember?.let {
                                LiveRoomState.fallbackStream = it.member.toAvatarInfo()
                                _currentMember.emit(it)
                            }
                        }

                        val liveRoom = resp.toLiveRoom(
                            oldRoomId,
                            inputRoom.recomId ?: ""
                        )
                        // Only this normal-room branch updates `_liveRoom`. The free and private
                        // branches do not.
                        updateLocalLiveRoom(liveRoom, "getRoomInfo")
                        RoomState.Joined(liveRoom)
                    }
                }
            }
        }
        updateRoomState(roomState)
        return RoomResponseState(roomResponse?.data, roomState)
    }


    /**
     * Republishes the stored room as Waiting without contacting the server.
     */
    override suspend fun refreshRoom() {
        updateRoomState(RoomState.Waiting(_liveRoom.value))
    }

    // Presenter open live room
    override suspend fun startLive(mode: Int): RoomResponseState {
        // Sends only the mode, and falls back to the start-live failure text when no server
        // message is present.
        val response = api.startLive(
            RoomRequestBody(mode = mode)
        ).await()
        val resp = response?.data
        val roomState = when {
            response == null || !response.isSuccess() || resp == null -> {
                RoomState.Error(
                    response?.message
                        ?: ResourceHelper.getStringForContext(AppContextHolder.getContext(), ErrorStrings.startLiveFailed)
                )
            }
            else -> {
                val liveRoom = resp.toLiveRoom()
                updateLocalLiveRoom(liveRoom, "startLive")
                RoomState.Joined(liveRoom)
            }
        }
        updateRoomState(roomState)
        return RoomResponseState(response?.data, roomState)
    }

    /**
     * Emits an empty list. After this, getActiveMember returns `_currentMember` and getSelfMember
     * returns getMyMember.
     */
    override suspend fun clearMembers() {
        _liveMembers.emit(emptyList())
    }

    // Get Self Member info
    override fun getSelfMember(): RoomMember {
        // Prefers the caller's own seat entry, which holds live mic state. If the caller has no
        // seat, it falls back to getMyMember.
        return _liveMembers.value.find {
            it.member.id == getMyMember().member.id
        } ?: getMyMember()
    }

    /**
     * Returns the unawaited call. The stored room and states are not changed here.
     */
    override suspend fun closeRoom(mode: Int, liveId: Long): ApiCall<Any> {
        return api.closeRoom(
            RoomRequestBody(
                live_id = liveId,
                mode = mode
            )
        )
    }

    /**
     * Like closeRoom, this only builds the call and changes no local state.
     */
    override suspend fun leaveRoom(mode: Int, liveId: Long, roomId: Long): ApiCall<LeaveRoomResponse> {
        return api.leaveRoom(RoomRequestBody(roomId, liveId, mode))
    }

    override fun getLiveMembers(): StateFlow<List<RoomMember>> = _liveMembers

    /**
     * Keys members by id. Entries with a null or blank id, and entries on "audience_audio" seats,
     * are left out. If two beans share an id, the later one replaces the earlier one.
     */
    override suspend fun buildRoomMemberMap(
        room: LiveRoom,
        list: List<RoomMemberBean>?
    ): HashMap<String, RoomMemberBean> {
        val map = HashMap<String, RoomMemberBean>()
        list?.forEach { bean ->
            val id = bean.id
            if (!id.isNullOrBlank() && bean.mic_type != "audience_audio") {
                map[id] = bean
            }
        }
        // Puts a member on an audience audio seat unless it is the presenter
        val addAudienceMember = { members: MutableMap<String, RoomMemberBean>, newMember: RoomMemberBean, index: Int ->
            val id = newMember.id
            newMember.mic_id = index + 1
            newMember.mic_type = "audience_audio"
            val presenterId = _liveMembers.value.find { it.mic.isPresenter }?.member?.id
            if (!id.isNullOrBlank() && presenterId != id) {
                members[id] = newMember
            }
        }
        room.liveMode
        RoomType.THREE_MEETING.value
        return map
    }

    /**
     * Keeps `_liveRoom` and LiveRoomState.currentRoom in step. `source` is accepted but not used
     * here.
     */
    override suspend fun updateLocalLiveRoom(liveRoom: LiveRoom?, source: String) {
        _liveRoom.emit(liveRoom)
        LiveRoomState.currentRoom = liveRoom
    }


    /**
     * Join variant that takes EnterRoomExt. Unlike the ExtBean variant, it also sends fromWhoId
     * and source, and reads the old room id and recomId from the extra data.
     */
    override suspend fun joinRoom(
        inputRoom: LiveRoom?, inputExtra: EnterRoomExt?, bean: ExtBean?
    ): RoomResponseState {

        LogFactory.logger().logInfo(tag, "joinRoom :: roomId = ${inputRoom?.roomId}, liveId = ${inputRoom?.liveId}, mode = ${inputRoom?.mode}")
        val roomId = inputRoom?.roomId ?: 0L
        val liveId = inputRoom?.liveId ?: 0L
        val mode = inputRoom?.mode ?: 0
        val fromWhoId = inputExtra?.fromWhoId
        val source = inputExtra?.source
        val enterFrom = bean?.recommend_key ?: ""
        val isHighPriority = inputExtra?.isHighPriorityMember ?: false
        val bean = RoomRequestBody(
            roomId, liveId, mode, fromWhoId, source, enterFrom, isHighPriority
        )
        val response = api.joinRoom(bean).await()
        val open = response?.data
        val roomState: RoomState

        when {
            response == null || !response.isSuccess() || open == null -> {
                // Reply code 501000 sets isFull on the error. updateRoom later reads that flag to
                // decide whether it may overwrite the error state.
                val isFull = response?.code == 501000
                roomState = RoomState.Error(
                    errorMessage = response?.message
                        ?: ResourceHelper.getStringForContext(AppContextHolder.getContext(), ErrorStrings.enterRoomFailed),
                    isFull = isFull
                )
            }

            else -> {
                val oldRoomId = inputExtra?.oldRoomId ?: ""
                val liveRoom = open.toLiveRoom(
                    oldRoomId,
                    inputExtra?.recomId ?: ""
                )

                updateLocalLiveRoom(liveRoom, "joinRoom")
                roomState = RoomState.Joined(liveRoom)
            }
        }

        // Runs on both outcomes. On failure `open` is null, so setRoomWithSource receives null.
        val liveRoom = open?.toLiveRoom(inputExtra?.oldRoomId ?: "", inputExtra?.recomId
            ?: "")
        LiveRoomState.setRoomWithSource(liveRoom, "joinRoom")
        updateRoomState(roomState)
        return RoomResponseState(roomInfo = response?.data, roomState)
    }

    /**
     * Polls room info and returns the member map and state together. It publishes state unless an
     * isFull error is current, and replaces the stored room only when its mode or RTC channel
     * changed.
     */
    override suspend fun updateRoom(inputRoom: LiveRoom): UpdateRoomResult {
        val inputLiveId =
            if (inputRoom.isFamilyRoom()) 0L else inputRoom.liveId
        LogFactory.logger().logInfo(tag, "updateRoom :: roomId = ${inputRoom.roomId}, liveId = ${inputLiveId}, mode = ${inputRoom.mode}")
        val liveResponse = api.getRoomInfo(
            inputRoom.mode,  inputLiveId,
            inputRoom.roomId, inputRoom.legacyRoomId
        ).await()
        // Stays empty and roomState stays null when the request fails. In that case no flow or
        // LiveRoomState field is touched.
        val members = HashMap<String, RoomMemberBean>()
        var roomState: RoomState? = null

        if (liveResponse == null || !liveResponse.isSuccess()) {
            LogFactory.logger().logError(tag, "updateLiveMembers :: failed, code = ${liveResponse?.code}, error = ${liveResponse?.message}")
        } else {
            val data = liveResponse.data
            val liveMembers = data?.live_members
            members.putAll(buildRoomMemberMap(inputRoom, liveMembers))

            val oldRoomId = if (!StringUtils.isBlankOrNull(inputRoom.legacyRoomId)) inputRoom.legacyRoomId else _liveRoom.value?.legacyRoomId ?: ""

            val activeRoom: LiveRoom? = data?.let {
                it.toLiveRoom(
                    oldRoomId, _liveRoom.value?.recomId ?: ""
                )
            }

            LogFactory.logger().logVerbose(tag, "updateMembers :: updateRoom Api, members = ${data?.live_members?.joinToString { "${it.nickname}/${it.id?.encrypt()}/${it.mic_type}" }}")
            // Joined needs both a converted room and a status other than "free". For example, a
            // reply with data and status "free" yields Waiting, and a missing body yields
            // Waiting(null).
            roomState = if (activeRoom != null && data?.status != "free") {
                RoomState.Joined(activeRoom)
            } else {
                RoomState.Waiting(activeRoom)
            }
            
            // Live broadcast active room
            if (_liveRoom.value?.mode != activeRoom?.mode || _liveRoom.value?.rtcChannelId != activeRoom?.rtcChannelId)
                // Updated only when mode or rtcChannelId differs, so unchanged polls do not
                // re-emit the room.
                updateLocalLiveRoom(activeRoom, "updateRoom")

            // 更新 LiveRoomState 中的房间信息
            LiveRoomState.currentRoom?.let { room ->
                if (data != null) {
                    room.bubbles_detail = data.bubbles_detail
                    room.jalraLorClose = data.audio_mic_close
                    room.subMode = data.sub_mode
                }
            }

            // Camera permission and `_isActive` both follow is_manager. A missing body counts as
            // false.
            LiveRoomState.cameraEnabled = data?.is_manager == true

            _isActive.emit(data?.is_manager==true)

            // updateRoomState需要判断最后一次的状态是不是RoomState.Error，不能直接覆盖
            if (_roomState.value !is RoomState.Error || _roomState.value is RoomState.Error && !(_roomState.value as RoomState.Error).isFull) {
                updateRoomState(roomState)
            }
        }

        return UpdateRoomResult(liveResponse?.data, members, roomState)
    }

    /**
     * Joins from a reply the caller already has, with no request. It always yields Joined and
     * writes the owner, the stored room and LiveRoomState the same way the normal branch of
     * getRoomInfo does.
     */
    override suspend fun joinRoomByResponse(
        data: OpenLiveResponse,
        inputExtra: EnterRoomExt?
    ): RoomResponseState {
        // The owner is marked host only when it is the caller. Otherwise `_currentMember` and the
        // fallback avatar keep their previous values.
        data.owner_member?.let {
            val ownerMember = data.owner_member?.toMemberState(getSelfMember().member.id == data.owner_member?.id)
            ownerMember?.let {
                LiveRoomState.fallbackStream = it.member.toAvatarInfo()
                _currentMember.emit(it)
            }
        }
        val liveRoom = data.toLiveRoom(
            inputExtra?.oldRoomId ?: "",
            inputExtra?.recomId ?: ""
        )
        updateLocalLiveRoom(liveRoom, "joinRoom")
        val roomState = RoomState.Joined(liveRoom)
        // Sets the room in LiveRoomState a second time, through setRoomWithSource, after
        // updateLocalLiveRoom already set currentRoom.
        LiveRoomState.setRoomWithSource(liveRoom, "joinRoom")
        updateRoomState(roomState)
        return RoomResponseState(roomInfo = data, roomState)
    }

}
