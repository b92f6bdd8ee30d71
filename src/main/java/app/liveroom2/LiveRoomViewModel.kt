package app.liveroom2

import account2.AccountFacade
import livestate.ViewState
import effect.state.VisibilityState
import effect.state.MemberState
import com.obrovan.core.liveroom.repo.bean.UpdateMemberContributeMsg
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import app.live.repo.LiveRoomRepo
import com.obrovan.core.liveroom.repo.bean.AngelStageInfo
import com.obrovan.core.liveroom.repo.bean.LiveRoomExt
import com.obrovan.core.liveroom.repo.bean.QuadaDexEntry
import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBoxResponse
import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBox
import app.live.RoleType
import app.rtc.event.RtcEventListener
import channel.ChannelConfig
import im.source.ImDataSource
import io.agora.rtc2.IRtcEngineEventHandler
import android.app.Activity
import app.live.room3.LiveRoomRepository
import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.live.RtcVendor
import app.live.event.Live1v1ConsumeTip
import app.live.room.ConnectionState
import app.storage.AppContextHolder
import codec.StringCodec
import com.obrovan.core.rtc.RtcService
import effect.state.LiveState
import kotlinx.coroutines.flow.Flow
import app.live.event.LiveEvent
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import router.Router
import android.os.Handler
import androidx.annotation.DrawableRes
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.analytics.track.DefaultEventTracker
import app.analytics.track.EventTracker
import app.friend2.FriendRelation
import app.live.repo.ChatRoomTagRepo
import app.live.room.AvatarInfo
import app.live.room.Member2
import app.live.room.RoomMember
import app.live.room.RoomState
import app.live.room.toAvatarInfo
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.request.MicOperate
import exitroom.ExitRoomInfo
import exitroom.LeaveMicInfo
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import live.datasource.LiveDataSource
import liveconfig.LiveConfigUtil
import com.obrovan.core.liveroom.repo.bean.LiveRoomExtAnniversary
import com.obrovan.core.liveroom.repo.bean.PermissionControlState
import com.obrovan.data.live.bean.EnterRoomExt
import app.friend2.LiveFriendMicBean
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.live.room.LiveRoomConfig2
import live.LiveRoomState
import livebase.LiveBaseLog
import livetrack.LiveRoomConfigTrack
import account.AccountManager
import app.live.room2.isMultiMicOrPrivate
import app.live.room2.isSubModeOne
import app.text.StringUtils as StringHelper
import app.messageswipe.model.MessageSwipeMemberInfo
import com.google.gson.JsonObject
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.live.event.OptionalTextEvent
import app.live.repo.ControlMsgObserver
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import com.obrovan.core.liveroom.repo.bean.InviteConfig
import com.obrovan.core.liveroom.repo.bean.InviteToPrivateControlMsg
import com.obrovan.core.liveroom.repo.bean.RelationshipAgreeAndRefuseMsg
import com.obrovan.core.liveroom.repo.bean.ShowRelationBindMsg
import com.obrovan.core.liveroom.repo.bean.UpdateRelationLineMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveLiveCardMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveFlowCardCountdown
import com.obrovan.core.liveroom.repo.bean.InvalidFlowCardMatching
import com.obrovan.core.liveroom.repo.bean.FriendGifEffectMsg
import com.obrovan.data.live.config.MicSourceBean
import friend.live.LiveAddFriendState
import intimacy.IntimacyState
import kotlinx.coroutines.flow.FlowCollector
import app.live.event.TargetedMessage
import app.live.room.RoomEvent
import app.liveroom.face.FaceDetectUseCase
import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import toast.ToastHelper

/**
 * The view model every screen of a live room shares: the room (as the live data source holds it),
 * its seats and presenter, the signed-in member's place in it, entering and leaving the room and
 * its mics, and the events the room's screens show.
 */
class LiveRoomViewModel(
    private val dataSource: LiveDataSource,
    private val friendRepo: ChatRoomTagRepo,
    private val roomRepository: LiveRoomRepository,
    private val imDataSource: ImDataSource,
    private val roomExtRepo: LiveRoomRepo,
) : BaseViewModel() {

    private val engine = LiveRoomEngine(dataSource)
    val tracker: EventTracker = DefaultEventTracker()
    private val handler = Handler(Looper.getMainLooper())
    private val memberActionRepo = MemberActionRepo()
    val liveConfig get() = LiveConfigUtil.liveConfig

    /** Released once the first join has an answer; the room's ready events wait for it. */
    val initLatch = CountDownLatch(1)

    // The room
    @get:JvmName("roomStateValue")
    val roomState: StateFlow<LiveRoom?> get() = dataSource.liveRoom
    @get:JvmName("liveRoomValue")
    val liveRoom: StateFlow<LiveRoom?> get() = dataSource.liveRoom
    val roomLiveData: StateFlow<LiveRoom?> get() = dataSource.liveRoom
    @get:JvmName("liveRoomFlowValue")
    val liveRoomFlow: StateFlow<LiveRoom?> get() = dataSource.liveRoom
    @get:JvmName("currentRoomValue")
    val currentRoom: LiveRoom? get() = dataSource.liveRoom.value
    val roomInfoState: LiveRoom? get() = dataSource.liveRoom.value
    /** The room as the last join answered it; a room already set is kept. */
    @get:JvmName("liveRoomStateValue")
    val liveRoomState = MutableStateFlow<LiveRoom?>(null)
    val permissionState = MutableStateFlow<PermissionControlState?>(null)
    private var enterRoomExt: EnterRoomExt? = null

    fun getRoomState(): StateFlow<LiveRoom?> = dataSource.liveRoom
    fun getCurrentRoom(): LiveRoom? = dataSource.liveRoom.value
    fun currentRoom(): LiveRoom? = dataSource.liveRoom.value
    fun getLiveRoom(): LiveRoom? = dataSource.liveRoom.value
    fun liveRoom(): StateFlow<LiveRoom?> = dataSource.liveRoom
    fun getLiveRoomFlow(): StateFlow<LiveRoom?> = dataSource.liveRoom
    fun getRoomFlow(): StateFlow<LiveRoom?> = dataSource.liveRoom
    fun getLiveRoomState(): StateFlow<LiveRoom?> = liveRoomState
    fun getEnterRoomExt(): EnterRoomExt? = enterRoomExt

    // The seats
    @get:JvmName("micUsersValue")
    val micUsers: StateFlow<List<RoomMember>> get() = dataSource.getLiveMembers()
    val micSeatList: StateFlow<List<RoomMember>> get() = dataSource.getLiveMembers()
    val seatList: StateFlow<List<RoomMember>> get() = dataSource.getLiveMembers()
    @get:JvmName("friendListValue")
    val friendList: StateFlow<List<RoomMember>> get() = dataSource.getLiveMembers()
    fun members(): StateFlow<List<RoomMember>> = dataSource.getLiveMembers()
    fun getFriendList(): StateFlow<List<RoomMember>> = dataSource.getLiveMembers()
    /** The online count the room's extension reports, raised by one for each empty event. */
    val seatInfo = MutableStateFlow(0)
    val friendInfoList = MutableStateFlow<List<FriendRelation>>(emptyList())

    fun findMemberByUserId(userId: String?): RoomMember? = micUsers.value.firstOrNull { it.member.id == userId }

    /** The member on video seat micId (the presenter's seat is 1, the guests' 2 and 3). */
    fun findVideoSeat(micId: Int): RoomMember? =
        micUsers.value.firstOrNull { it.mic.micType == "video" && it.mic.micId == micId }

    fun findAudioSeat(micId: Int): RoomMember? =
        micUsers.value.firstOrNull { it.mic.micType == "audio" && it.mic.micId == micId }

    fun sortSeats(): List<RoomMember> = micUsers.value.filter { it.isOnMic() }.sortedBy { it.mic.micId }

    fun hasMicUser(userId: String?): Boolean = isUserOnMicSeat(userId)

    // The presenter and the signed-in member
    @get:JvmName("presenterValue")
    val presenter: AvatarInfo get() = hostSeat()?.member?.toAvatarInfo() ?: appConfig.value
    /** The presenter the entry data names, until the room's seats name one. */
    val appConfig = MutableStateFlow(AvatarInfo("", "", ""))
    @get:JvmName("hostMemberValue")
    val hostMember: RoomMember? get() = hostSeat()
    @get:JvmName("cupidValue")
    val cupid: AvatarInfo get() = presenter
    val cupidInfo: AvatarInfo get() = presenter
    val cupidUser: AvatarInfo get() = presenter
    @get:JvmName("currentUserValue")
    val currentUser: Member2 get() = dataSource.getSelfMember().member
    val selfMember: Member2 get() = dataSource.getSelfMember().member
    val maleUser: RoomMember? get() = findVideoSeat(2)
    val isOwner: Boolean get() = isCurrentUserPresenter()

    fun getHostMember(): AvatarInfo = presenter
    fun getPresenter(): AvatarInfo = presenter
    fun getPresenterMember(): AvatarInfo = presenter
    fun getCupid(): AvatarInfo = presenter
    fun getCurrentUser(): Member2 = currentUser
    fun currentMember(): Member2 = currentUser
    fun getCurrentMember(): Member2 = currentUser
    fun selfUser(): Member2 = currentUser
    fun currentUserInfo(): AvatarInfo = currentUser.toAvatarInfo()
    /** The presenter the closed room shows. */
    fun onGetSelf(): AvatarInfo = presenter
    fun getMineInfo(): RoomMember = dataSource.getSelfMember()
    fun getSelfMember(): RoomMember = dataSource.getSelfMember()
    fun getCurrentAvatar(): AvatarInfo = currentUser.toAvatarInfo()
    fun getMicUsers(): StateFlow<List<RoomMember>> = micUsers
    /** In a room, and entered it (the room is live). */
    fun isInLiveRoom(): Boolean = currentRoom != null
    fun isJoined(): Boolean = isInLiveRoom() && liveState.value == LiveState.Living
    fun getMaleGuest(): RoomMember? = findVideoSeat(2)
    fun getFemaleGuest(): RoomMember? = findVideoSeat(3)

    private fun hostSeat(): RoomMember? = micUsers.value.firstOrNull { it.mic.isPresenter }

    /** In a private room: the guest of the other gender; the partner is the one of the same gender. */
    private fun getCounterpartMember(): RoomMember? =
        guests().firstOrNull { it.member.gender != currentUser.gender }

    private fun getPartnerMember(): RoomMember? =
        guests().firstOrNull { it.member.gender == currentUser.gender && it.member.id != currentUser.id }

    private fun guests() = micUsers.value.filter { it.isOnMic() && !it.mic.isPresenter }

    fun isCurrentUserPresenter(): Boolean = isRoomOwner(currentUser.id)
    fun isPresenter(): Boolean = isCurrentUserPresenter()
    fun isRoomOwner(userId: String?): Boolean = !userId.isNullOrEmpty() && userId == presenter.id
    fun isRoomMember(userId: String?): Boolean = micUsers.value.any { it.member.id == userId }

    // Who is on which mic: audience (no mic), audience_audio (the audience mic), audio and video seats
    private fun RoomMember.isOnMic() = mic.micType.isNotEmpty() && mic.micType != "audience"

    private fun seatOf(userId: String?) = findMemberByUserId(userId)

    fun isUserOnMicSeat(userId: String?): Boolean = seatOf(userId)?.isOnMic() == true
    fun isUserOnMic(userId: String?): Boolean = isUserOnMicSeat(userId)
    fun isUserOnVideoSeat(userId: String?): Boolean = seatOf(userId)?.mic?.micType == "video"
    fun isUserOnAudioSeat(userId: String?): Boolean =
        seatOf(userId)?.mic?.micType.let { it == "audio" || it == "audience_audio" }
    fun isMicMuted(userId: String?): Boolean = seatOf(userId)?.mic?.mute == true

    fun isSelfOnMicSeat(): Boolean = isUserOnMicSeat(currentUser.id)
    fun isSelfOnMic(): Boolean = isSelfOnMicSeat()
    fun isSelfOnVideoSeat(): Boolean = !isCurrentUserPresenter() && isUserOnVideoSeat(currentUser.id)
    fun isSelfOnVideoMic(): Boolean = isSelfOnVideoSeat()
    fun isSelfOnAudioSeat(): Boolean = isUserOnAudioSeat(currentUser.id)
    /** On a guest seat of the room (video or audio), not the audience mic. */
    fun isSelfOnRoomSeat(): Boolean =
        !isCurrentUserPresenter() && seatOf(currentUser.id)?.mic?.micType.let { it == "video" || it == "audio" }
    /** On the audience mic. */
    fun isSelfOnSeat(): Boolean = seatOf(currentUser.id)?.mic?.micType == "audience_audio"
    fun isGuest(): Boolean = isSelfOnVideoSeat()
    fun isMicAudience(): Boolean = isSelfOnSeat()
    fun isAlone(): Boolean = micUsers.value.count { it.isOnMic() } <= 1

    // Entering and leaving
    val fromWhoInfo = MutableSharedFlow<Pair<String, Int>>(replay = 1)
    val presenterInviteEvent = MutableSharedFlow<Pair<String, Int>>(extraBufferCapacity = 1)
    val guestInviteEvent = MutableSharedFlow<Pair<String, Int>>(extraBufferCapacity = 1)
    val roomEnteredFlow = MutableSharedFlow<LiveRoom>(extraBufferCapacity = 1)
    val roomErrorFlow = MutableStateFlow<String?>(null)
    val roomFinishFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val liveStoppedFlow = MutableSharedFlow<LiveRoom?>(extraBufferCapacity = 1)
    val exitRoomFlow = MutableSharedFlow<ExitRoomInfo>(extraBufferCapacity = 1)
    val leaveMicFlow = MutableSharedFlow<LeaveMicInfo>(extraBufferCapacity = 1)
    val finishActivityFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val jalraLorCloseFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val subModeFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val micSeatChangedFlow = MutableSharedFlow<List<RoomMember>>(extraBufferCapacity = 1)
    /** The same events as the room's screens name them. */
    val liveRoomError: StateFlow<String?> get() = roomErrorFlow
    val roomExitFlow: SharedFlow<ExitRoomInfo> get() = exitRoomFlow
    val leaveMicTip: SharedFlow<LeaveMicInfo?> get() = leaveMicFlow
    var isFinishing = false
        private set
    private var isApplying = false

    fun enterLiveRoom(mode: Int, liveId: Long, roomId: Long, config: LiveRoomConfig2) {
        enterRoomExt = config.enterRoomExt
        viewModelScope.launch {
            enterLiveRoomCoroutine(config.enterRoomExt, config, mode, roomId, liveId, config.callType)
        }
    }

    /** The presenter opens a room of mode and enters it. */
    fun openLiveRoom(mode: Int, extBean: ExtBean?, highPriorityMember: Boolean = false) {
        viewModelScope.launch {
            val result = dataSource.startLive(mode)
            val room = (result.roomState as? RoomState.Joined)?.room
            if (room == null) {
                roomErrorFlow.value = (result.roomState as? RoomState.Error)?.errorMessage ?: ""
                return@launch
            }
            enterLiveRoom(mode, room.liveId, room.roomId, LiveRoomConfig2(extBean = extBean, roomResponse = result.roomInfo))
        }
    }

    /** Asks to leave: the presenter may finish the room, others just leave it. */
    fun requestExitRoom() {
        // A guest on a mic is asked to leave the mic first.
        if (!isCurrentUserPresenter() && isSelfOnMicSeat()) {
            leaveMicFlow.tryEmit(LeaveMicInfo())
        } else {
            exitRoomFlow.tryEmit(ExitRoomInfo(canFinish = true))
        }
    }

    fun handleExitAction() = requestExitRoom()

    /** Leaves the room (the presenter closes it) and finishes the room's screen with reason. */
    fun exitRoom(reason: String) {
        val room = currentRoom
        isFinishing = true
        viewModelScope.launch {
            if (room != null) {
                if (isCurrentUserPresenter()) dataSource.closeRoom(room.mode, room.liveId).await()
                else dataSource.leaveRoom(room.mode, room.liveId, room.roomId).await()
            }
            endSession(reason)
            dataSource.clearMembers()
            dataSource.updateLocalLiveRoom(null, reason)
            if (liveState.value != LiveState.Finish) liveState.value = LiveState.Finish
            roomFinishFlow.emit(reason)
            finishActivityFlow.emit(reason)
        }
    }

    fun leaveRoomFromBack() = exitRoom("back")

    fun updateRoom(room: LiveRoom) {
        viewModelScope.launch {
            // The held room is updated in place, so its values are read before the refresh.
            val closeBefore = currentRoom?.jalraLorClose
            val subModeBefore = currentRoom?.subMode
            engine.refreshRoomState(room)
            val after = currentRoom ?: return@launch
            if (closeBefore != after.jalraLorClose) jalraLorCloseFlow.emit(after.jalraLorClose == 1)
            if (subModeBefore != after.subMode) subModeFlow.emit(after.subMode)
        }
    }

    // The mics
    private suspend fun micOperate(room: LiveRoom, targetId: String, operate: Int, micId: Int, micType: String, isAudio: Int = 0, isVideo: Int = 0): Boolean {
        val ok = dataSource.operateMic(MicOperate(room.roomId, room.liveId, room.mode, targetId, operate, micId, micType, isVideo, isAudio))
            .await()?.isSuccess() == true
        engine.refreshRoomState()
        micSeatChangedFlow.emit(micUsers.value)
        return ok
    }

    fun isApplyingMic(): Boolean = isApplying
    fun isSelfApplying(): Boolean = isApplying

    /** Applies for the audience mic for memberId; source tells where the apply came from. */
    suspend fun applyForAudienceMic(memberId: String, room: LiveRoom, source: String): Boolean {
        isApplying = true
        tracker.track("/feature/live/action/apply_mic") {
            LiveRoomTrackBuilder(room, dataSource.getSelfMember(), memberId)(this)
            this["source"] = source
        }
        return try {
            micOperate(room, memberId, 1, -1, "audience_audio", isAudio = 1)
        } finally {
            isApplying = false
        }
    }

    suspend fun invokeApplyForAudienceMic(memberId: String, room: LiveRoom, source: String) {
        applyForAudienceMic(memberId, room, source)
    }

    fun applyForAudienceMic(member: RoomMember) {
        val room = currentRoom ?: return
        viewModelScope.launch { applyForAudienceMic(member.member.id, room, "apply") }
    }

    private suspend fun autoApply(member: RoomMember, room: LiveRoom) {
        AutoApplyEnterCoroutine(this, member, room).start()
    }

    /** Takes targetId (the signed-in member when none is given) off the mic. */
    fun leaveMic(targetId: String? = null, callback: (() -> Unit)? = null) {
        val room = currentRoom ?: return
        val target = targetId ?: currentUser.id
        val seat = seatOf(target)
        viewModelScope.launch {
            if (micOperate(room, target, 2, seat?.mic?.micId ?: -1, seat?.mic?.micType ?: "audience")) {
                leaveMicCoroutine(callback)
            }
        }
    }

    fun offMic(targetId: String) = leaveMic(targetId)

    /** Mutes (or opens) memberId's seat; source tells which control asked. */
    fun setMute(memberId: String, mute: Boolean, source: String = "") {
        val room = currentRoom ?: return
        val seat = seatOf(memberId) ?: return
        LiveBaseLog.logger.v(TAG, "setMute :: member = $memberId, mute = $mute, source = $source")
        viewModelScope.launch {
            micOperate(room, memberId, 3, seat.mic.micId, seat.mic.micType, isAudio = if (mute) 0 else 1,
                isVideo = if (seat.mic.micType == "video") 1 else 0)
        }
    }

    /** Toggles targetId's seat: a muted mic (isMuted) opens, an open one mutes. */
    fun switchMic(targetId: String, isMuted: Boolean, source: String = "") = setMute(targetId, !isMuted, source)

    /** Whether memberId's mic is muted. */
    fun getMicState(memberId: String?): Boolean = isMicMuted(memberId)

    /** The member asks for the audience mic. */
    fun requestMic(token: String?) {
        val room = currentRoom ?: return
        viewModelScope.launch { applyForAudienceMic(currentUser.id, room, "room_input") }
    }

    /** Invites targetId from the room onto seat micId of micType. */
    fun inviteSeatFromRoom(targetId: String, micId: Int, micType: String) {
        val room = currentRoom ?: return
        viewModelScope.launch {
            micOperate(room, targetId, 3, micId, micType, isAudio = 1, isVideo = if (micType == "video") 1 else 0)
        }
    }

    // The 1v1 room
    private val liveState = MutableStateFlow<LiveState>(LiveState.Init)
    private val micOn = MutableStateFlow(true)
    private val speakerOn = MutableStateFlow(true)
    private val proximityOn = MutableStateFlow(false)
    /** The tab and the member the gift panel opens with. */
    private val quadeLioFlow = MutableSharedFlow<Pair<String, RoomMember?>>(extraBufferCapacity = 1)
    /** The 1v1 call's consume tips, newest first seen (startTime is the latest tip's time). */
    val mFriendTimerFlow = MutableSharedFlow<Live1v1ConsumeTip>(replay = 1)
    var startTime = 0L
    /** The room's RTC connection state. */
    val stateFlowValue = MutableStateFlow<ConnectionState>(ConnectionState.Idle)
    val rtcState: StateFlow<ConnectionState> get() = stateFlowValue
    val rtcStateFlow: StateFlow<ConnectionState> get() = stateFlowValue
    val connectionState: StateFlow<ConnectionState> get() = stateFlowValue
    /** Whether the room's screen is shown (not in the background). */
    private val roomActive = MutableStateFlow(true)
    /** Whether the room is shown (in the foreground). */
    val roomShow: StateFlow<Boolean> get() = roomActive

    fun liveStateFlow(): StateFlow<LiveState> = liveState
    fun micStateFlow(): StateFlow<Boolean> = micOn
    fun speakerStateFlow(): StateFlow<Boolean> = speakerOn
    fun proximityStateFlow(): StateFlow<Boolean> = proximityOn
    fun consumeTipFlow(): SharedFlow<Live1v1ConsumeTip> = mFriendTimerFlow
    fun quadeLioEvent(): SharedFlow<Pair<String, RoomMember?>> = quadeLioFlow
    fun getRtcEvents(): StateFlow<ConnectionState> = stateFlowValue
    fun noticeText(): Flow<String?> = dataSource.liveRoom.map { it?.notice }

    private val rtc get() = RtcService.getInstance(AppContextHolder.getContext(), RtcVendor.AGORA.code)

    /** Hangs up the call: the room is left (closed by its presenter) and the live finishes. */
    fun onHangUpClick() {
        liveState.value = LiveState.Finish
        exitRoom("hang_up")
    }

    /** Opens or closes the member's own mic. */
    fun onMicClick() {
        micOn.value = !micOn.value
        rtc?.muteLocalAudioStream(!micOn.value, "mic_click")
        if (isSelfOnMicSeat()) setMute(currentUser.id, !micOn.value, "mic_click")
    }

    fun onSwitchCameraClick() {
        rtc?.switchCamera()
    }

    /** Turns the speakerphone on or off. */
    fun onSpeakerClick() {
        speakerOn.value = !speakerOn.value
        rtc?.switchSpeakerPhone(speakerOn.value)
    }

    fun setVisibleForSave(visible: Boolean) = setRoomActive(visible)
    /** A room screen that goes to the background pauses its video; back in front it resumes it. */
    fun setRoomActive(active: Boolean) {
        if (roomActive.value == active) return
        roomActive.value = active
        if (active) rtc?.resumeVideo() else rtc?.pauseVideo()
    }
    fun updateForegroundState(foreground: Boolean) = setRoomActive(foreground)

    /** Opens the gift panel on tab for member. */
    fun showQuadeLio(member: RoomMember?, tab: String) {
        quadeLioFlow.tryEmit(tab to member)
    }

    fun openQuadeLio(member: RoomMember?) = showQuadeLio(member, "gift")

    // The member card
    /** The id of the member whose card is to be shown. */
    val memberCardFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    fun onMemberClick(member: RoomMember?, source: String? = null) {
        member?.let { memberCardFlow.tryEmit(it.member.id) }
    }
    fun showMemberInfo(member: RoomMember) = onMemberClick(member)
    fun showMemberCard(member: RoomMember) = onMemberClick(member)
    fun showMemberCard(userId: String?) = openMemberCard(userId)
    fun showUserCard(userId: String?) = openMemberCard(userId)
    fun showMemberDetail(userId: String?) {
        if (!userId.isNullOrEmpty()) Router.navigate("/member/member_detail", "target_id" to userId, "source" to "live_room")
    }
    fun selectMember(member: RoomMember) = showMemberDetail(member.member.id)
    fun openMemberCard(userId: String?) {
        if (!userId.isNullOrEmpty()) memberCardFlow.tryEmit(userId)
    }

    // The room's screens
    val giftTargetFlow = MutableSharedFlow<RoomMember?>(extraBufferCapacity = 1)
    val reportFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val calteDexFlow = MutableSharedFlow<LiveRoom>(extraBufferCapacity = 1)
    val femaleTaskUrlFlow = MutableStateFlow<String?>(null)
    val conversationFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /** Whether the room page watches for screenshots: on while it shows, as its onStart starts it. */
    val screenShotDetectFlow = MutableStateFlow(true)
    private val roomEventState = MutableStateFlow(false)
    fun getRoomEventState(): StateFlow<Boolean> = roomEventState

    /** Opens the report page for targetId (the room's presenter when none is given). */
    fun report(targetId: String?) {
        val target = targetId ?: presenter.id
        Router.route("/member/report")
            .param("target_id", target)
            .param("source", "live_room")
            .param("scene_id", StringCodec.encode(target))
            .navigate()
    }

    // Following
    /** The member just followed, shown with an animation on the stage. */
    val followState = MutableStateFlow<String?>(null)
    val followAnimationFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    fun follow(targetId: String) {
        val room = currentRoom ?: return
        roomRepository.follow(room.roomId, room.liveId, room.mode, targetId, "live_room", null, ExtBean()) { followed, _ ->
            if (followed) onFollowSuccess(targetId)
        }
    }

    fun getFollowFlow(): StateFlow<String?> = followState

    fun onFollowSuccess(targetId: String) {
        followState.value = targetId
        followAnimationFlow.tryEmit(targetId)
    }

    fun onPresenterFollowed(presenterId: String) = onFollowSuccess(presenterId)

    // The stage
    /** The presenter, each time the seats name another one. */
    val presenterChangedFlow: Flow<AvatarInfo> get() = micUsers.map { presenter }.distinctUntilChanged()
    /** The male (seat 2) and female (seat 3) guests. */
    val guestState: Flow<Pair<RoomMember?, RoomMember?>> get() = micUsers.map { findVideoSeat(2) to findVideoSeat(3) }
    val seatSwapEvent: Flow<Pair<RoomMember?, RoomMember?>> get() = guestState.distinctUntilChanged()
    /** Avatar frame changes of the room's members. */
    val avatarUpdates = MutableSharedFlow<List<AvatarDecorateUpdate>>(extraBufferCapacity = 1)
    val avatarDecorateUpdates: SharedFlow<List<AvatarDecorateUpdate>> get() = avatarUpdates
    val avatarDecorateFlow: SharedFlow<List<AvatarDecorateUpdate>> get() = avatarUpdates
    private var stageMembers: List<RoomMember> = emptyList()

    val presenterState: StateFlow<AvatarInfo> =
        dataSource.getLiveMembers().map { presenter }.stateIn(viewModelScope, SharingStarted.Eagerly, presenter)

    fun presenterInfoFlow(): Flow<AvatarInfo> = presenterChangedFlow
    fun avatarDecorateFlow(): SharedFlow<List<AvatarDecorateUpdate>> = avatarUpdates
    @JvmName("avatarUpdatesFlow")
    fun getAvatarUpdates(): MutableSharedFlow<List<AvatarDecorateUpdate>> = avatarUpdates

    /** Tells the screens the seats changed when members is not the stage they last saw. */
    fun compareStageMemberChanged(members: List<RoomMember>) {
        val seated = members.filter { it.isOnMic() }
        if (seated != stageMembers) {
            stageMembers = seated
            micSeatChangedFlow.tryEmit(seated)
        }
    }

    // Face checks of the guests on video seats
    fun isFaceCheckRequired(): Boolean = FaceCheckV2Switch() && isSelfOnVideoSeat()
    fun isFloatWindowMicOff(): Boolean = !micOn.value

    /** Going to the float window with the mic off gives up the seat. */
    fun finishPip() = leaveMic()

    /** No face was seen until the tip timed out: the guest leaves the video seat. */
    fun onNoFaceTipTimeout() {
        if (isSelfOnVideoSeat()) leaveMic()
    }

    fun onNoFaceTipCancelled() {}
    fun onNoFaceTipConfirm() = onNoFaceTipTimeout()
    fun onNoFaceTipCancel() = onNoFaceTipCancelled()

    /** Whether face-track gifts may play on the room's faces (the gift play fragment drops its queued tracks when off); on until something turns it off. */
    val facePlayerStateFlow = MutableStateFlow(true)

    /** A room screen made again after the process ended (its saved presenter given) finds no room: it closes. */
    fun restoreRoom(activity: Activity, presenterId: String?) {
        if (presenterId != null && currentRoom == null) activity.finish()
    }

    fun restoreState(activity: Activity, presenterId: String?) = restoreRoom(activity, presenterId)

    // The room's game
    val gameStartLiveData = MutableStateFlow<LiveGameStart?>(null)
    val isGameStarted: StateFlow<Boolean?> get() = isGameOn
    private val isGameOn = MutableStateFlow<Boolean?>(false)
    val gameStartFlow = MutableSharedFlow<GameStartInfo>(extraBufferCapacity = 1)
    val gameEndFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val gameReadyFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val backgroundState = MutableSharedFlow<RoomBackground>(replay = 1)

    fun getGameStart(): StateFlow<LiveGameStart?> = gameStartLiveData
    fun getLiveGameStart(): StateFlow<LiveGameStart?> = gameStartLiveData

    /** Ends the room's game gameId: the game's screen closes. */
    fun endGame(gameId: String?, gameRoomId: String?) {
        val game = gameStartLiveData.value
        if (game != null && gameId != null && game.gameId != gameId) return
        gameStartLiveData.value = null
        isGameOn.value = false
        gameEndFlow.tryEmit(Unit)
    }

    fun closeGame(gameId: String?, gameRoomId: String?) = endGame(gameId, gameRoomId)

    /** Leaves the room for reason (kicked out, the room turned private...). */
    fun invokeSendInvite(reason: String) = exitRoom(reason)

    // The gift panel's targets
    /** The ids of the members the gift panel sends to. */
    val roomTags = MutableStateFlow<List<String>?>(null)

    fun updateSelectedSendTarget(memberIds: List<String>) {
        roomTags.value = memberIds
    }

    fun onGuestAvatarClick(memberId: String?) = openMemberCard(memberId)

    /** Reads the room again (after an error was shown). */
    fun checkRoomState() {
        currentRoom?.let { updateRoom(it) }
    }

    fun getExitDialogState(): StateFlow<String?> = roomErrorFlow

    val selfOnMicState: Flow<Boolean> get() = micUsers.map { isSelfOnMicSeat() }.distinctUntilChanged()
    /** Whether the room's game panel is folded. */
    val gameFoldState = MutableStateFlow(false)
    private val gameAudioEnabled = MutableStateFlow(true)

    fun getGameAudioEnabled(): StateFlow<Boolean> = gameAudioEnabled

    fun toggleGameAudio() {
        gameAudioEnabled.value = !gameAudioEnabled.value
    }

    // The room's extension: its message colours, treasure chests, angel stage and wonder dex entry
    private val roomExt = MutableStateFlow<LiveRoomExt?>(null)
    val treasureBoxResponse = MutableStateFlow<LiveTreasureBoxResponse?>(null)
    @get:JvmName("angelStageInfoValue")
    val angelStageInfo = MutableStateFlow<AngelStageInfo?>(null)
    val angelStageInfoFlow: MutableStateFlow<AngelStageInfo?> get() = angelStageInfo
    val quadaDex = MutableStateFlow<QuadaDexEntry?>(null)

    private val liveCard = MutableStateFlow<ViewState>(ViewState.Hidden)

    fun getRoomExtFlow(): StateFlow<LiveRoomExt?> = roomExt
    /** The room's anniversary card. */
    fun getLiveCardFlow(): StateFlow<ViewState> = liveCard

    /** A chest the member is to open. */
    val treasureBox = MutableStateFlow<LiveTreasureBox?>(null)

    fun clearTreasureBox() {
        treasureBox.value = null
    }

    /** The chests were applied: a screen made again does not apply them twice. */
    fun clearTreasureBoxResponse() {
        treasureBoxResponse.value = null
    }

    private suspend fun loadRoomExt(room: LiveRoom) {
        val ext = roomExtRepo.getRoomAnniversary(room.liveId.toString(), room.roomId.toString(), room.mode) ?: return
        roomExt.value = ext.roomExt
        liveCard.value = ext.anniversaryUiState
        treasureBoxResponse.value = ext.treasureResponse
        angelStageInfo.value = ext.angel
        quadaDex.value = ext.quadaDexEntry
        faceCheckSettings.value = if (ext.enableFaceReport && isCurrentUserPresenter()) Triple(ext.faceReportInterval, ext.enableFaceReport, TAG) else null
    }

    // Mic relation effects between the members on the mics
    private var friendMicList: List<LiveFriendMicBean> = emptyList()
    val micUserFlow = MutableStateFlow<List<LiveFriendMicBean>>(emptyList())
    val itemStateFlow: Flow<LiveEvent> get() = imDataSource.observeMessages()

    fun refreshFriendInfo() {
        viewModelScope.launch { friendInfoCoroutine(friendMicList) }
    }

    private fun cancelFriendInfoRefresh() {
        handler.removeCallbacksAndMessages(null)
    }

    /** The room's RTC connection: joined when the channel is, idle again once it is left. */
    private val rtcListener = object : RtcEventListener {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            stateFlowValue.value = ConnectionState.JoinedState(uid = uid.toString(), channelId = channel)
        }

        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            stateFlowValue.value = ConnectionState.Idle
        }
    }
    private var sessionChatRoom: String? = null

    /**
     * Starts the room's session: its RTC channel (the presenter and the members on a mic speak),
     * its chat room and its control messages, and the mic relation effects of the members on the mics.
     */
    private fun setSession(scope: CoroutineScope, channelId: String, imRoomId: String) {
        LiveBaseLog.logger.v(TAG, "setSession :: channel = $channelId, chat room = $imRoomId")
        rtc?.let {
            it.registerEventHandler(rtcListener)
            val role = if (isSelfOnMicSeat()) RoleType.MIC_SPEAKER else RoleType.AUDIENCE
            it.joinChannel(ChannelConfig(channelId, currentRoom?.rtcAccessToken ?: "", role, source = "live_room"))
        }
        sessionChatRoom = imRoomId
        imDataSource.removeKey(imRoomId)
        currentRoom?.let { room -> scope.launch { loadRoomExt(room) } }
        scope.launch {
            roomExtRepo.observeAvatarDecorates().collect { if (it.isNotEmpty()) avatarUpdates.emit(it) }
        }
        scope.launch { ControlMsgObserver(imDataSource).observeControlMsg().collect(ControlMsgCollector(this@LiveRoomViewModel)) }
        scope.launch { itemStateFlow.collect(RoomEventCollector(this@LiveRoomViewModel)) }
        // Every pair of members on the mics, the earlier seat first.
        val seated = sortSeats()
        friendMicList = seated.flatMapIndexed { i, a ->
            seated.drop(i + 1).map { b ->
                LiveFriendMicBean(a.mic.micType != "video" && b.mic.micType != "video", a.member.id to a.mic.micId, b.member.id to b.mic.micId)
            }
        }
        micUserFlow.value = friendMicList
        scope.launch { friendInfoCoroutine(friendMicList) }
    }

    private fun endSession(reason: String) {
        sessionChatRoom?.let { imDataSource.putString(it, reason) }
        sessionChatRoom = null
        rtc?.leaveChannel()
        rtc?.unRegisterEventHandler(rtcListener)
        stateFlowValue.value = ConnectionState.Idle
    }

    override fun onCleared() {
        cancelFriendInfoRefresh()
        super.onCleared()
    }

    /** Reports the member's actions in the room (join...) with the room's common fields. */
    private inner class MemberActionRepo {
        fun sendAction(room: LiveRoom, action: String, targetId: String, presenterId: String) {
            tracker.track("/feature/live/action/$action") {
                LiveRoomTrackBuilder(room, dataSource.getSelfMember(), targetId)(this)
                this["presenter_id"] = presenterId
            }
        }
    }

    companion object {
        const val TAG = "LiveRoomViewModel"
    }

    private suspend fun CoroutineScope.enterLiveRoomCoroutine(
        ext: EnterRoomExt?,
        config: LiveRoomConfig2,
        mode: Int,
        roomId: Long,
        liveId: Long,
        callType: Int
    ) {
        // The presenter from the entry data is published before joining, so the inviter check
        // further down compares against it.
        ext?.presenter?.let { appConfig.emit(it) }
        val roomResponse = config.roomResponse
        LiveBaseLog.logger.v(
            TAG,
            "mode_$mode -> enterLiveRoom :: roomResponse, mode = ${roomResponse?.mode}, status = ${roomResponse?.status}, chat_room_id = ${roomResponse?.chat_room_id}, live_members size = ${roomResponse?.live_members?.size}, channel_id = ${roomResponse?.rtc_server?.channel_id}"
        )
        // The chat room id reaches the engine only when the preload config has enter_im == 1. If
        // the live config or its preload section is missing, it stays null.
        val imRoomId = liveConfig?.let { config ->
            config.live_room_preload_config?.let { preloadConfig ->
                if (preloadConfig.enter_im == 1) {
                    ext?.chatRoomId
                } else {
                    null
                }
            }
        }
        val engineResult = engine.joinLiveRoom(mode, roomId, liveId, config.copy(chatRoomId = imRoomId))
        // Counted down before branching on the result, so waiters are released on Open, Closed,
        // Error and any other state alike. The Open branch can return early, so this must stay
        // above the when.
        initLatch.countDown()
        when (engineResult) {
            is LiveRoomState.Open -> {
                val room = engineResult.room
                LiveBaseLog.logger.v(TAG, "enterLiveRoom :: Open : liveRoom = ${room}")
                // A room state that is already set is kept, not replaced by the joined room.
                if (liveRoomState.value == null) {
                    liveRoomState.emit(room)
                }
                roomErrorFlow.value = null
                liveState.value = LiveState.Living
                roomEnteredFlow.emit(room)
                LiveRoomConfigTrack.report(
                    LiveRoomConfigTrack.openEventName(),
                    room.liveId.toString(),
                    room.roomId.toString(),
                    room.mode
                )

                tracker.track("/feature/live/action/enter_room") {
                    this["mode"] = room.mode.toString()
                    this["liveId"] = room.liveId.toString()
                    this["roomId"] = room.roomId.toString()
                    this["roomStyle"] = callType.toString()
                }
                val member = dataSource.getSelfMember()
                if (room.mode == 114 && !isSelfOnMicSeat()) {
                    // Runs in a child coroutine, so the session, permission and join steps below
                    // do not wait for the apply.
                    launch { autoApply(member, room) }
                }
                setSession(this, room.rtcChannelId, room.imRoomId)
                val isCurrentUserPresenter = isCurrentUserPresenter()
                // Auto on-mic applies only to non-presenters and only when the room is not sub
                // mode one.
                val isNeedAutoOnMic = !isCurrentUserPresenter && !room.isSubModeOne()
                // Props are enabled only for the presenter and only when prop_setting.on is 1. A
                // missing setting gives false.
                val isPropEnable = liveConfig?.prop_setting
                    ?.on
                    ?.let {
                        it == 1 && isCurrentUserPresenter
                    } ?: false
                permissionState.emit(
                    PermissionControlState(
                        isNeedAutoJoinGroup = false,
                        isNeedAutoOnMic = isNeedAutoOnMic,
                        isNeedSwitch = isCurrentUserPresenter,
                        isNeedOperate = isCurrentUserPresenter,
                        isPropEnable = isPropEnable,
                        isSendEnabled = isCurrentUserPresenter,
                        isSpeakEnable = isCurrentUserPresenter,
                        isPicEnable = isCurrentUserPresenter
                    )
                )
                // In multi-mic or private rooms the join action names the member on the other side
                val targetId = if (room.isMultiMicOrPrivate()) {
                    // Gender 0 targets the counterpart, any other gender targets the partner. A
                    // missing member gives an empty id.
                    if (dataSource.getSelfMember().member.gender == 0) {
                        getCounterpartMember()?.member?.id ?: ""
                    } else {
                        getPartnerMember()?.member?.id ?: ""
                    }
                } else {
                    ""
                }
                memberActionRepo.sendAction(room, "join", targetId, getHostMember().id)
                // Without an inviter id the method ends here, after the join action has already
                // been sent.
                if (StringHelper.isEmpty(ext?.fromWhoId)) {
                    return
                }
                val fromWhoId = ext?.fromWhoId ?: ""
                val fromWhoMember = friendList.value.firstOrNull { it.member.id == ext?.fromWhoId }
                // The gender falls back to 0 when the inviter is not in the friend list.
                val fromWho = Pair(fromWhoId, fromWhoMember?.member?.gender ?: 0)
                fromWhoInfo.emit(fromWho)
                // Invite events fire only for an inviter who is a room member. The presenter event
                // is chosen when the inviter id matches the current app config id.
                if (isRoomMember(ext?.fromWhoId)) {
                    if (appConfig.value.id == ext?.fromWhoId) {
                        presenterInviteEvent.emit(fromWho)
                    } else {
                        guestInviteEvent.emit(fromWho)
                    }
                }
            }

            is LiveRoomState.Closed -> {
                LiveBaseLog.logger.w(TAG, "enterLiveRoom :: closed : ret = ${engineResult}")
                liveState.value = LiveState.LiveStopped
                liveStoppedFlow.emit(engineResult.room)
                // A closed result may carry no room, so ids report as empty and mode as 0.
                LiveRoomConfigTrack.report(
                    LiveRoomConfigTrack.closedEventName(),
                    engineResult.room?.liveId?.toString() ?: "",
                    engineResult.room?.roomId?.toString() ?: "",
                    engineResult.room?.mode ?: 0
                )
            }

            is LiveRoomState.Error -> {
                LiveBaseLog.logger.e(TAG, "enterLiveRoom :: error : ret = ${engineResult}")
                roomErrorFlow.value = engineResult.message ?: ""
                // The error branch has no room, so it reports the ids and mode the caller passed
                // in.
                LiveRoomConfigTrack.reportError(
                    LiveRoomConfigTrack.errorEventName(),
                    liveId.toString(),
                    roomId.toString(),
                    mode,
                    engineResult.message
                )
                tracker.track("/feature/live/action/enter_room") {
                    this["mode"] = mode.toString()
                    this["roomId"] = roomId.toString()
                    this["liveId"] = liveId.toString()
                    this["roomStyle"] = callType.toString()
                    this["reason"] = "${engineResult.message ?: ""}"
                }
            }

            else -> {
            }
        }
    }

    private class EnterTrackLambda(
        private val roomId: String,
        private val liveId: String,
        private val mode: Int,
        private val viewModel: LiveRoomViewModel,
        private val apmTag: String,
    ) : (HashMap<String, Any>) -> Unit {
        override fun invoke(map: HashMap<String, Any>) {
            map["room_id"] = roomId
            map["live_id"] = liveId
            map["mode"] = mode.toString()
            map["is_presenter"] = viewModel.isCurrentUserPresenter().toString()
            // With no current member, this stores the text "null", since a nullable toString never
            // throws.
            map["member_id"] = AccountManager.getMember()?.member_id.toString()
            map["apm_tag"] = apmTag
        }
    }

    private class AnniversaryTrackLambda(
        private val roomId: String,
        private val liveId: String,
        private val mode: Int,
        private val viewModel: LiveRoomViewModel,
        private val anniversary: LiveRoomExtAnniversary?,
        private val apmTag: String,
    ) : (HashMap<String, Any>) -> Unit {
        override fun invoke(map: HashMap<String, Any>) {
            map["room_id"] = roomId
            map["live_id"] = liveId
            map["mode"] = mode.toString()
            map["is_presenter"] = viewModel.isCurrentUserPresenter().toString()
            map["member_id"] = AccountManager.getMember()?.member_id.toString()
            // A null anniversary records "null" for both face report fields.
            map["report_interval"] = anniversary?.faceReportInterval.toString()
            map["check_switch"] = anniversary?.enableFaceReport.toString()
            map["apm_tag"] = apmTag
        }
    }

    private suspend fun friendInfoCoroutine(list: List<LiveFriendMicBean>) {
        val result = friendRepo.uploadFiles(list, liveRoom.value?.liveId?.toString() ?: "")
        val friends = result.relations
        val refreshInterval = result.nextTs
        // Clears any pending refresh first so only one is ever scheduled. The interval is in
        // seconds, so 30 posts after 30000 ms, and 0 or less schedules nothing.
        cancelFriendInfoRefresh()
        if (refreshInterval > 0) {
            handler.postDelayed({ refreshFriendInfo() }, refreshInterval * 1000L)
        }
        friendInfoList.emit(friends)
    }

    private suspend fun leaveMicCoroutine(callback: (() -> Unit)?): Unit? {
        // Returns null when no callback is given.
        return callback?.invoke()
    }

    class ReasonTrackLambda(private val viewModel: LiveRoomViewModel, private val reason: String) :
        (HashMap<String, Any>) -> Unit {
        override fun invoke(map: HashMap<String, Any>) {
            val roomInfo = viewModel.roomInfoState
            map["mode"] = roomInfo?.mode?.toString() ?: ""
            map["room_id"] = roomInfo?.roomId?.toString().orEmpty()
            val hostId = viewModel.getHostMember().id
            // Presenter fields are written only when the host id is non-empty.
            val presenterId = if (!StringHelper.isEmpty(hostId)) hostId else null
            presenterId?.let {
                map["presenter_id"] = it
                map["is_presenter"] = (presenterId == AccountFacade.getUid()).toString()
            }
            map["reason"] = reason
        }
    }

    // relation room page
    /** The entry's source on each room entered: the page applies for a mic from it once. */
    val approveMicSource: Flow<String?> get() = roomEnteredFlow.map { enterRoomExt?.source }

    /** The room entered: its ids are the ones the face status reports carry. */
    val faceStatusEventData: SharedFlow<LiveRoom> get() = roomEnteredFlow

    private val faceCheckSettings = MutableStateFlow<Triple<Int, Boolean, String>?>(null)

    /** The presenter's face check (report interval, no-face tip switch, apm tag), when the room's extension enables its face report. */
    val faceStatusLiveData: StateFlow<Triple<Int, Boolean, String>?> get() = faceCheckSettings

    /** While the room's screen is in the background its video is paused, and no face can be seen. */
    val faceBlurLiveData: Flow<Boolean> get() = roomActive.map { !it }

    /** The room opened (no error left to show). */
    val openRoomAuthLiveData: Flow<Boolean> get() = roomErrorFlow.map { it == null }

    /** The presenter as a member card, once the member has followed them: the page offers to greet them. */
    val addFriendToPresenter: Flow<MessageSwipeMemberInfo?>
        get() = followState.map { followed ->
            hostSeat()?.member?.takeIf { it.id == followed && !isCurrentUserPresenter() }
                ?.let { MessageSwipeMemberInfo(id = it.id, avatar = it.avatar, nickname = it.nickname, age = it.age, gender = it.gender) }
        }

    /** The game gameId has its result: its round is over. */
    fun onGameResult(gameId: String, result: JsonObject?) {
        LiveBaseLog.logger.v(TAG, "onGameResult :: gameId = $gameId, result = $result")
        endGame(gameId, gameStartLiveData.value?.gameRoomId)
    }

    /** The game gameId synced its state: it is running. */
    fun onGameInfoSynced(gameId: String, encodedSyncInfo: String?, data: String?) {
        if (gameStartLiveData.value?.gameId.let { it == null || it == gameId }) isGameOn.value = true
    }

    // angel-7 room page
    /** The room's chat messages. */
    val chatMessagesDispatcher: Flow<LiveEvent> get() = imDataSource.observeMessages()
    /** The room's name. */
    val titleText: Flow<String?> get() = dataSource.liveRoom.map { it?.roomName }
    /** The live's state (entering, living, ended). */
    val uiState: StateFlow<LiveState> get() = liveState
    /** The room's chat room says the room moved to another mode: the page showing it closes. */
    val transRoomModeFlow: Flow<TransRoomModeControlMsg>
        get() = ControlMsgObserver(imDataSource).observeControlMsg().filterIsInstance()
    /** The web page of the room's anniversary card. */
    val webUrlText: Flow<String?> get() = liveCard.map { (it as? ViewState.ShowWeb)?.url }
    /** The friend relations between the members on the mics. */
    val addFriendText: StateFlow<List<FriendRelation>> get() = friendInfoList
    /** The friend effects between neighbouring mic members. */
    val friendGif: StateFlow<List<LiveFriendMicBean>> get() = micUserFlow
    /** The room's background image. */
    val roomBg: Flow<String?> get() = roomExt.map { it?.roomBgImgUrl }
    /** Whether the presenter entered the room without the camera permission. */
    val cameraPermissionFlow: Flow<Boolean>
        get() = roomEnteredFlow.filter { isCurrentUserPresenter() }.map {
            ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        }

    /** A fault on the presenter's side (such as no camera permission), logged for the room. */
    fun logPresenterError(message: String) = LiveBaseLog.logger.e(TAG, "presenter :: $message, room = ${currentRoom?.roomId}")

    /** The room's notices. */
    fun snackBarDispatcher(): Flow<OptionalTextEvent> = imDataSource.observeNotices()

    /** The room's game asked to show its page (bubbleUrl, width x height): the page shows it as the room's game. */
    fun updateGameStart(bubbleUrl: String?, gameId: String?, gameRoomId: String?, width: String?, height: String?) {
        gameStartLiveData.value = LiveGameStart(gameId.orEmpty(), gameRoomId.orEmpty(), "", "", "", "BUBBLE", bubbleUrl, width, height)
        isGameOn.value = true
    }

    /** The room's game ended: its page closes. */
    fun updateGameFinish(extra: String?) {
        val game = gameStartLiveData.value ?: return
        endGame(game.gameId, game.gameRoomId)
    }

    // angel-7 stage
    private val angel7Active = MutableStateFlow<VisibilityState?>(null)

    /** The angel-7 activity's state on the seats: ShowText(activity id) while it runs, Show(activity id, delay) once it ends. */
    val pkStateFlow: StateFlow<VisibilityState?> get() = angel7Active

    private var contributeTimestamp = 0L

    /** The stage members' contributions: StartActive as an activity starts, then each newer UPDATE_MEMBER_CONTRIBUTE's member. */
    val micStateFlow: Flow<MemberState> = merge(
        angel7Active.filterIsInstance<VisibilityState.ShowText>().map { MemberState.StartActive },
        ControlMsgObserver(imDataSource).observeControlMsg().filterIsInstance<UpdateMemberContributeMsg>()
            .filter { it.timestamp > contributeTimestamp }
            .map {
                contributeTimestamp = it.timestamp
                MemberState.MemberActive(it.memberId ?: "", it.totalScore ?: "0", it.avatars)
            }
    ).shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    fun startAngel7NewActive(activityId: String?) {
        angel7Active.value = VisibilityState.ShowText(activityId)
    }

    /** The activity ended: its settlement shows after delayMillis (none for a negative delay). */
    fun finishAngel7Active(delayMillis: Long) {
        angel7Active.value = VisibilityState.Show((angel7Active.value as? VisibilityState.ShowText)?.text, delayMillis)
    }

    // The room's control messages (ControlMsgCollector, started with the session)
    val roomSnapshot: LiveRoom? get() = currentRoom
    val liveRoomExtState: MutableStateFlow<LiveRoomExt?> get() = roomExt
    val inviteConfigFlow = MutableSharedFlow<InviteConfig>(extraBufferCapacity = 1)
    val _modeControlFlow = MutableSharedFlow<TransRoomModeControlMsg>(extraBufferCapacity = 1)
    val privateInviteEvent = MutableSharedFlow<InviteToPrivateControlMsg>(extraBufferCapacity = 1)
    val relationBindFlow = MutableSharedFlow<RelationshipAgreeAndRefuseMsg>(extraBufferCapacity = 1)
    val relationBindMsg = MutableSharedFlow<ShowRelationBindMsg>(extraBufferCapacity = 1)
    val timelineFlow = MutableSharedFlow<UpdateRelationLineMsg>(extraBufferCapacity = 1)
    val receiveCardEvent = MutableSharedFlow<ReceiveLiveCardMsg>(extraBufferCapacity = 1)
    val _roomMode = MutableSharedFlow<ReceiveFlowCardCountdown>(extraBufferCapacity = 1)
    val invalidCardEvent = MutableSharedFlow<InvalidFlowCardMatching>(extraBufferCapacity = 1)
    val magicEmojiFlow = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 1)
    val relationEvent = MutableSharedFlow<LiveAddFriendState>(extraBufferCapacity = 1)
    val friendGiftEffectFlow = MutableSharedFlow<FriendGifEffectMsg>(extraBufferCapacity = 1)
    fun addFriendFlow(): Flow<LiveAddFriendState> = relationEvent
    fun friendGifFlow(): Flow<FriendGifEffectMsg?> = friendGiftEffectFlow
    val sessionEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val roomEventFlow2 = MutableSharedFlow<MemberState>(extraBufferCapacity = 1)
    val _matchmakerIntimacy = MutableStateFlow(IntimacyState(0, 0, false))
    val _femaleGuestsIntimacy = MutableStateFlow(IntimacyState(0, 0, false))
    var pendingSource: String? = null
    var lastCheckTime = 0L

    /** The room's live state as the control messages tell it: a stopped live ends the room's screen. */
    val friendTimeline = FlowCollector<LiveState> {
        liveState.value = it
        if (it == LiveState.LiveStopped) liveStoppedFlow.emit(currentRoom)
    }

    /** An invite the member takes at once: onto the invited seat. */
    fun sendInvite(config: InviteConfig, type: Int) = inviteSeatFromRoom(config.targetId, config.micId, config.micType)

    fun setMicApplied(applied: Boolean) { isApplying = applied }

    fun setGameRunning(running: Boolean) { isGameOn.value = running }

    /** Someone on a mic whose mic is open. */
    fun hasSpeakingSeat(): Boolean = micUsers.value.any { it.isOnMic() && !it.mic.mute }

    /** Reads the seats' mic states again from the server. */
    suspend fun resetMicStates(isClosed: Boolean, ignoreMute: Boolean) {
        engine.refreshRoomState()
        micSeatChangedFlow.emit(micUsers.value)
    }

    /** The gold mic effect of seat micId: a stage for audio seats 1 to 3, the audio or audience mic, else the video stage. */
    fun resolveMicSource(index: Int, micId: Int, bean: MicSourceBean?): String = when (micUsers.value.firstOrNull { it.mic.micId == micId }?.mic?.micType) {
        "audio" -> if (index in 1..3) bean?.getAudio_stage() else bean?.getAudio_mic()
        "audience_audio" -> bean?.getAudience_mic()
        else -> bean?.getVideo_stage()
    }.orEmpty()

    // The room's events (RoomEventCollector, started with the session)
    val flowCardMatching = MutableSharedFlow<LiveEvent>(extraBufferCapacity = 16)
    var firstEnterState = false
    val targetedFlow = MutableSharedFlow<TargetedMessage>(extraBufferCapacity = 1)
    val dispatcherUiEvent = MutableSharedFlow<LiveDispatcherUiBean>(extraBufferCapacity = 1)
    fun dispatcherFlow(): Flow<LiveDispatcherUiBean> = dispatcherUiEvent
    val seatRequests = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 1)
    val pendingInvites = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 1)
    val gameState = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 1)
    var relationPresenter: FaceDetectUseCase? = null
    val presenterNoFace = MutableStateFlow(false)
    /** The H5 pages the room opens over its screen (the room's alerts). */
    private val webDialogUrl = MutableSharedFlow<String>(extraBufferCapacity = 1)
    fun webDialogUrlFlow(): Flow<String> = webDialogUrl

    /** The room operations the control messages ask for. */
    val eventBus = RoomOperations()

    inner class RoomOperations {
        /** The room changed to mode: the member is put out of it. */
        suspend fun kickUser(liveId: Int, mode: Int) = leaveRoom(currentRoom, "trans_${mode}_kick", notify = true)

        /** Leaves room (telling the server when notify) and ends the session, keeping the screen. */
        suspend fun leaveRoom(room: LiveRoom?, reason: String, notify: Boolean) {
            if (notify && room != null) dataSource.leaveRoom(room.mode, room.liveId, room.roomId).await()
            endSession(reason)
            dataSource.clearMembers()
        }

        fun enterRoom(mode: Int, roomId: Long, liveId: Int, params: LiveRoomConfig2) = enterLiveRoom(mode, liveId.toLong(), roomId, params)

        /** The room's notice to the member (a ban on broadcasting). */
        fun sendChatMessage(msg: String?, banPeroid: Long, imageUrl: String?) {
            if (!msg.isNullOrEmpty()) ToastHelper.show(msg)
        }

        suspend fun updateSeat(member: RoomMember) = dataSource.updateMember(member)

        suspend fun updateSeats(members: List<RoomMember>) = dataSource.updateMembers(members, "control_msg")

        /** Opens the H5 page url over the room's screen. */
        suspend fun emit(url: String) = webDialogUrl.emit(url)
    }
}

/** What the room's game screen starts with: the players' ids, nicknames, modes and avatars, and the game's id. */
data class GameStartInfo(
    val userIds: String?,
    val nicks: String?,
    val modes: String?,
    val avatars: String?,
    val id: String?
)

/** The room's background drawable. */
data class RoomBackground(@DrawableRes val backgroundRes: Int)
