/*
 * Routes each incoming room control message to the matching reaction on the shared
 * LiveRoomViewModel. emit switches on the message's concrete type and does one of three things:
 * forwards it to one of the view model's flows, changes view model state or the seat list, or
 * starts a room transition through eventBus or Router. Everything runs inside with(viewModel), so
 * unqualified names are the view model's members, and most branches first check the message
 * against roomSnapshot, the room currently shown. After the when, every message, matched or not,
 * is reported to RoomAnalytics. The collector keeps no state of its own; lastCheckTime,
 * pendingSource and the flows all belong to the view model.
 */
package app.liveroom2

import app.analytics.track.EventTracker
import app.i18n.ResourceHelper
import app.live.room2.isHallRoom
import app.live.room2.isMultiMicRoom
import app.live.room2.isThreePrivateRoom
import app.swipe.action.AddFriendStatus
import app.text.StringUtils
import com.obrovan.core.game.GameModule
import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BreakRoleRoomMsg
import com.obrovan.core.liveroom.repo.bean.FriendGifEffectMsg
import com.obrovan.core.liveroom.repo.bean.FriendRequestMsg
import com.obrovan.core.liveroom.repo.bean.InvalidFlowCardMatching
import com.obrovan.core.liveroom.repo.bean.InviteConfig
import com.obrovan.core.liveroom.repo.bean.InviteToPrivateControlMsg
import com.obrovan.core.liveroom.repo.bean.JoinNewRoomMsg
import com.obrovan.core.liveroom.repo.bean.KickoutMsg
import com.obrovan.core.liveroom.repo.bean.LiveGameClose
import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import com.obrovan.core.liveroom.repo.bean.LiveLoadH5FunBean
import com.obrovan.core.liveroom.repo.bean.LiveRoomBgMsg
import com.obrovan.core.liveroom.repo.bean.LiveRoomNewSignMsg
import com.obrovan.core.liveroom.repo.bean.LiveUpdateFriendInfoMsg
import com.obrovan.core.liveroom.repo.bean.MagicEmojiMsg
import com.obrovan.core.liveroom.repo.bean.NotifyH5Msg
import com.obrovan.core.liveroom.repo.bean.ReceiveFlowCardCountdown
import com.obrovan.core.liveroom.repo.bean.ReceiveFlowCardEffect
import com.obrovan.core.liveroom.repo.bean.ReceiveInviteControlMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveLiveCardMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveLiveClosedMsg
import com.obrovan.core.liveroom.repo.bean.RelationshipAgreeAndRefuseMsg
import com.obrovan.core.liveroom.repo.bean.ReplaceMicControlMsg
import com.obrovan.core.liveroom.repo.bean.SetAdminMsg
import com.obrovan.core.liveroom.repo.bean.ShowRelationBindMsg
import com.obrovan.core.liveroom.repo.bean.SwitchElopeRoomMsg
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg
import com.obrovan.core.liveroom.repo.bean.UpdateGiftCountMsg
import com.obrovan.core.liveroom.repo.bean.UpdateLiveRoomIntimacyScoreMsg
import com.obrovan.core.liveroom.repo.bean.UpdateMemberContributeMsg
import com.obrovan.core.liveroom.repo.bean.UpdateMemberMsg
import com.obrovan.core.liveroom.repo.bean.UpdateRelationLineMsg
import app.storage.AppContextHolder as AppContext
import util.TimeUtils
import toast.ToastHelper as ToastUtils
import effect.state.MemberState
import effect.state.LiveState as LiveStatus
import eventbus.EventBusHelper
import intimacy.IntimacyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import live.repo.LiveRoomState
import liveanalytics.RoomAnalytics
import livebase.LiveBaseLog
import liveconfig.LiveConfigUtil
import livegame.GameUtils
import app.live.room.LiveRoomConfig2 as EnterRoomParams
import room.RoomType
import liveui.R
import router.Router
import storage.KeyValueStore
import tracker.AnalyticsTracker
import codec.StringCodec
import app.liveroom2.LiveRoomViewModel.Companion.TAG

/**
 * Holds only the view model reference, so one collector serves one view model and all reactions
 * act on that view model's state.
 */
class ControlMsgCollector(
    private val viewModel: LiveRoomViewModel
): FlowCollector<AbsControlMsg> {

    /**
     * Suspends because most branches emit into flows and one switches to the main dispatcher; the
     * flow calls emit once per message in order, so a slow branch holds back the next message.
     */
    override suspend fun emit(value: AbsControlMsg) {
        with(viewModel) {
            when (value) {
                is ReceiveInviteControlMsg -> {
                    // An invite is acted on only when its roomId equals the shown room's roomId;
                    // with no snapshot the message just falls through to the analytics report.
                    val room = roomSnapshot

                    if (room != null && value.roomId == room.roomId) {
                        val room = roomSnapshot
                        if (room != null) {
                            // The invite always targets the current user and starts with status
                            // -1; mic id, mic type and the free flag come from the message.
                            val inviteConfig = InviteConfig(
                                liveRoom = room,
                                targetId = currentUser.id,
                                micId = value.micId,
                                micType = value.micType,
                                status = -1,
                                free = value.free
                            )
                            // In multi-mic rooms a message with simplify == 1 sends the invite
                            // straight away with argument 1; in every other case the config goes
                            // to inviteConfigFlow for the UI to handle.
                            if (room.isMultiMicRoom() && value.simplify == 1) {
                                AnalyticsTracker.get().track(AnalyticsTracker.Event.APPLY_MIC_BUTTON_CLICK)
                                sendInvite(inviteConfig, 1)
                            } else {
                                AnalyticsTracker.get().track(AnalyticsTracker.Event.ACCEPT_CUPID_INROOM_INVITE_DIALOG)
                                inviteConfigFlow.emit(inviteConfig)
                            }
                        }
                    }
                }
                is TransRoomModeControlMsg -> {
                    // If the decoded id is not a number, selfId becomes 0, and the participant
                    // checks below compare the string "0" against maleId and femaleId.
                    val selfId = StringCodec.decode(currentUser.id).toIntOrNull() ?: 0
                    tracker.track("/feature/live/action/to_private", TransRoomTrackFiller(viewModel, selfId, value))
                    val lastRoomMode = value.mode
                    // Only the four listed room types react; any other mode is tracked above and
                    // then ignored.
                    when (lastRoomMode) {
                        RoomType.THREE_VIDEO_PRIVATE.value -> {
                            // In three-video private mode, a user who is neither of the two named
                            // participants nor the presenter is sent away through invokeSendInvite
                            // and the close route; a participant is unmuted and the message is
                            // forwarded to _modeControlFlow.
                            if (selfId.toString() != value.maleId
                                && selfId.toString() != value.femaleId
                                && !isCurrentUserPresenter()) {
                                invokeSendInvite("room_to_private")
                                Router.build("/close/quick_web").navigate()
                            } else {
                                setMute(currentUser.id, false)
                                _modeControlFlow.emit(value)
                            }
                        }
                        // Family three and six modes call kickUser for every receiver with no
                        // identity check, then forward the message.
                        RoomType.FAMILY_THREE.value, RoomType.FAMILY_SIX.value -> {
                            eventBus.kickUser(value.liveId, value.mode)
                            _modeControlFlow.emit(value)
                        }
                        RoomType.FAMILY_THREE_LOCKED.value -> {
                            // In the locked family mode only the female participant and the
                            // presenter stay: they get kickUser and the forward, and everyone else
                            // is sent away through invokeSendInvite.
                            if (selfId.toString() != value.femaleId
                                && !isCurrentUserPresenter()) {
                                invokeSendInvite("family_trans_mode")
                            } else {
                                eventBus.kickUser(value.liveId, value.mode)
                                _modeControlFlow.emit(value)
                            }
                        }
                        RoomType.UNION_HALL.value, RoomType.FAMILY_HALL.value -> {
                            // The leave reason carries the target mode; for example, mode 7 gives
                            // "trans_7_room".
                            val key = "trans_${value.mode}_room"
                            // The current room is left without a notification before the new room
                            // is entered. The new roomId is parsed to Long and falls back to 0L
                            // when it is missing or not numeric.
                            eventBus.leaveRoom(roomSnapshot, reason = key, notify = false)
                            eventBus.enterRoom(
                                value.mode,
                                value.roomId?.toLongOrNull() ?: 0L,
                                value.liveId,
                                EnterRoomParams(getEnterRoomExt())
                            )
                            _modeControlFlow.emit(value)
                        }
                        else -> {}
                    }
                }
                is InviteToPrivateControlMsg -> {
                    // Presenters ignore private invites. For everyone else, blank ids and a zero
                    // mode are filled from the snapshot; with no snapshot, toString on a null id
                    // stores the text "null" and mode stays 0.
                    if (!isCurrentUserPresenter()) {
                        if (StringUtils.isBlankOrNull(value.roomId)) {
                            value.roomId = roomSnapshot?.roomId.toString()
                        }
                        if (StringUtils.isBlankOrNull(value.liveId)) {
                            value.liveId = roomSnapshot?.liveId.toString()
                        }
                        if (value.mode == 0) {
                            value.mode = roomSnapshot?.mode ?: 0
                        }
                        privateInviteEvent.emit(value)
                    }
                }
                is RelationshipAgreeAndRefuseMsg -> {
                    relationBindFlow.emit(value)
                }
                is ShowRelationBindMsg -> {
                    relationBindMsg.emit(value)
                }
                is UpdateRelationLineMsg -> {
                    // The timeline update is emitted unconditionally. The mic reset below needs
                    // all four conditions: the config switch equals 1, the room is a three-person
                    // private room, the user holds a speaking seat, and apply_type equals 2.
                    timelineFlow.emit(value)
                    val liveConfig = liveConfig
                    val room = roomSnapshot
                    if (liveConfig?.relations_operate_mic_schedule_and_income_switch == 1
                        && room != null
                        && room.isThreePrivateRoom()) {
                        if (hasSpeakingSeat() && value.apply_type == 2) {
                            resetMicStates(isClosed = false, ignoreMute = false)
                        }
                    }
                }
                is SetAdminMsg -> {
                    // Only an admin change addressed to the current user updates LiveRoomState;
                    // changes for other members are ignored here.
                    if (value.id == currentUser.id) {
                        LiveRoomState.setManager(value.isManager)
                    }
                }
                is ReceiveLiveClosedMsg -> {
                    val room = roomSnapshot
                    // The liveIds are compared as strings; with no snapshot the left side is
                    // "null", which matches only a message whose liveId is that same text.
                    if (room?.liveId.toString() == value.liveId) {
                        friendTimeline.emit(LiveStatus.LiveStopped)
                    }
                }
                is ReceiveLiveCardMsg -> {
                    receiveCardEvent.emit(value)
                }
                is ReceiveFlowCardEffect -> {
                    // expire_time is in seconds and is scaled to milliseconds before the
                    // comparison; for example, 2000000000 becomes 2000000000000 and the mic is
                    // marked applied while that is still ahead of the clock. A null expire_time
                    // counts as 0, so it never applies.
                    if ((value.expire_time?.times(1000) ?: 0L) > System.currentTimeMillis()) {
                        setMicApplied(true)
                    }
                }
                is ReceiveFlowCardCountdown -> {
                    _roomMode.emit(value)
                }
                is InvalidFlowCardMatching -> {
                    invalidCardEvent.emit(value)
                }
                is KickoutMsg -> {
                    // A kick counts only for the chat room being shown. The kick time is stored
                    // under a key built from the user id and chat room id, so each user and room
                    // pair keeps its own entry.
                    if (value.chatRoomId == roomSnapshot?.imRoomId) {
                        ToastUtils.show(ResourceHelper.getString(AppContext.get(), R.string.kicked_out_tip))
                        val key = "kicked_out_time_${currentUser.id}_${value.chatRoomId}"
                        KeyValueStore.get().put(key, TimeUtils.now())
                        invokeSendInvite("kick_out_by_manager")
                    }
                }
                is SwitchElopeRoomMsg -> {
                    // Either side of the elope pair, sender or target, leaves the room and marks
                    // it inactive.
                    if (value.id == currentUser.id || value.targetId == currentUser.id) {
                        with(viewModel) {
                            exitRoom(reason = "to_elope")
                            setRoomActive(false)
                        }
                    }
                }
                is BreakRoleRoomMsg -> {
                    LiveBaseLog.logger().v(TAG, "updateMemberMsg :::: BreakRoleRoomMsg :: msgLiveId = ${value.liveId}, liveId = ${roomSnapshot?.liveId}")
                    val room = roomSnapshot
                    // The chat message is posted only when the message's liveId equals the shown
                    // room's liveId.
                    if (room != null && value.liveId == room.liveId) {
                        eventBus.sendChatMessage(msg = value.msg, banPeroid = value.banPeroid, imageUrl = value.imageUrl)
                    }
                }
                is UpdateMemberMsg -> {
                    // The seat is looked up by member id. value.update is a function that turns
                    // the found seat entry into its replacement; if no member matches, nothing
                    // changes.
                    val member = friendList.value.toMutableList().firstOrNull { it.member.id == value.memberId }
                    LiveBaseLog.logger().v(TAG, "updateMemberMsg :: member = $member")
                    member?.let {
                        eventBus.updateSeat(value.update.invoke(it))
                    }
                }
                is ReplaceMicControlMsg -> {
                    val member = friendList.value.toMutableList().firstOrNull { it.member.id == value.memberId }
                    val challengeGiftType = value.challengeGiftType
                    LiveBaseLog.logger().v(TAG, "updateMemberMsg :: member = $member")
                    member?.let {
                        // Icons come from the gold_mic_source entry keyed by challengeGiftType. A
                        // muted seat gets mic_close and an open seat gets mic_open, and a missing
                        // config or entry stores an empty string.
                        val bean = LiveConfigUtil.getConfig()?.gold_mic_source?.get(challengeGiftType)
                        // Extras are copied into a new map so the seat is replaced through copy,
                        // leaving the original entry's map untouched.
                        val memberMap = it.extras.toMutableMap()
                        memberMap["medalSuit"] = value.medal_suit
                        (if (it.seat.mute) {
                            bean?.mic_close
                        } else {
                            bean?.mic_open
                        }).let {
                            memberMap["micIcon"] = it ?: ""
                        }
                        memberMap["micEffect"] = resolveMicSource(it.seat.index, it.seat.micId, bean)
                        eventBus.updateSeat(it.copy(extras = memberMap))
                    }
                }
                is UpdateLiveRoomIntimacyScoreMsg -> {
                    // Nothing is updated without a male guest. Each scoreMap key must contain the
                    // male guest's id before it is checked further.
                    val currentUserId = getMaleGuest()?.member?.id
                    if (currentUserId != null) {
                        val totalScore = value.totalScore
                        value.scoreMap?.forEach { (key, intimacyScore) ->
                            val maleId = getMaleGuest()?.member?.id ?: ""
                            if (key.contains(maleId) && maleId.isNotEmpty()) {
                                // The matchmaker score changes only when the key also contains the
                                // cupid's id and that state is already enabled; the new state
                                // keeps enabled true.
                                if (key.contains(getCupid().id) && getCupid().id.isNotEmpty() && _matchmakerIntimacy.value.enabled) {
                                    _matchmakerIntimacy.value = IntimacyState(
                                        intimacyScore,
                                        totalScore,
                                        true
                                    )
                                    LiveBaseLog.logger().i(TAG, "UpdateLiveRoomIntimacyScoreMsg :: _matchmakerIntimacy = $intimacyScore")
                                }
                                val femaleId = getFemaleGuest()?.member?.id ?: ""
                                LiveBaseLog.logger().i(TAG, "UpdateLiveRoomIntimacyScoreMsg :: femaleId = $femaleId")
                                // The female guest's score changes when the key also contains her
                                // id and her state is enabled. A key holding the male, cupid and
                                // female ids updates both states, and each later matching key
                                // overwrites the earlier one.
                                if (key.contains(femaleId) && femaleId.isNotEmpty()) {
                                    if (_femaleGuestsIntimacy.value.enabled) {
                                        _femaleGuestsIntimacy.value = IntimacyState(
                                            intimacyScore,
                                            totalScore,
                                            true
                                        )
                                        LiveBaseLog.logger().i(TAG, "UpdateLiveRoomIntimacyScoreMsg :: _femaleGuestsIntimacy = $intimacyScore")
                                    }
                                }
                            }
                        }
                    }
                }
                is MagicEmojiMsg -> {
                    // Both fields must be non-blank; the non-null assertions rely on those two
                    // checks.
                    if (!StringUtils.isBlankOrNull(value.memberId) && !StringUtils.isBlankOrNull(value.svgaUrl)) {
                        magicEmojiFlow.emit(Pair(value.memberId!!, value.svgaUrl!!))
                    }
                }
                is UpdateGiftCountMsg -> {
                    val saveRoomId = liveRoomState.value?.roomId
                    val saveRoomLiveId = liveRoomState.value?.liveId
                    // Gift counts apply only in hall rooms and only when roomId and liveId match
                    // the stored liveRoomState, compared as strings.
                    if (roomSnapshot?.isHallRoom() == true) {
                        if (value.roomId == saveRoomId.toString()
                            && value.liveId == saveRoomLiveId.toString()) {
                            val updateMembers = friendList.value.map { roomMember ->
                                roomMember.copy(
                                    member = roomMember.member.copy(
                                        giftScore = value.refreshMemberScore?.find {
                                            // Each seat takes the refreshMemberScore entry with
                                            // its mic_id. Seats with no entry, or all seats when
                                            // the list is null, keep their current giftScore.
                                            it.mic_id == roomMember.seat.micId
                                        }?.value ?: roomMember.member.giftScore
                                    )
                                )
                            }
                            eventBus.updateSeats(updateMembers)
                        }
                    }
                }
                is FriendRequestMsg -> {
                    // The target is the first of the left and right member ids that differs from
                    // the current user; if both equal the current user, the target is stored as an
                    // empty string.
                    val targetId = value.state.let {
                        listOf(it.leftMemberId, it.rightMemberId)
                    }.find {
                        it != currentUser.id
                    }
                    // An agreed request also refreshes friend info before the state is emitted.
                    if (value.state.type == AddFriendStatus.AGREED.value) {
                        refreshFriendInfo()
                    }
                    // The emitted state is tagged with source "live_room" and the room's liveId,
                    // roomId and mode; a null snapshot gives the text "null" for the ids and a
                    // null count.
                    val state = value.state.copy(
                        targetId = targetId ?: "",
                        source = "live_room",
                        sourceTitle = roomSnapshot?.liveId.toString(),
                        sourceSubtitle = roomSnapshot?.roomId.toString(),
                        sourceCount = roomSnapshot?.mode
                    )
                    relationEvent.emit(state)
                }
                is FriendGifEffectMsg -> {
                    friendGiftEffectFlow.emit(value)
                }
                is LiveRoomBgMsg -> {
                    liveRoomExtState.emit(value.roomBg)
                }
                is LiveRoomNewSignMsg -> {
                    sessionEvents.emit("show sign dialog")
                }
                is LiveUpdateFriendInfoMsg -> {
                    refreshFriendInfo()
                }
                is LiveGameStart -> {
                    // A game starts only if GameUtils accepts its code tag. The owner is stored in
                    // pendingSource, and a copy of the message is emitted with startType set to
                    // "IM".
                    if (GameUtils.canStartGame(gameCodeId = value.codeTag)) {
                        setGameRunning(true)
                        pendingSource = value.gameOwnerId
                        gameStartLiveData.emit(LiveGameStart(
                            gameId = value.gameId,
                            gameRoomId = value.gameRoomId,
                            codeTag = value.codeTag,
                            gameOwnerId = value.gameOwnerId,
                            source = value.source,
                            startType = "IM"
                        ))
                    }
                }
                is LiveGameClose -> {
                    // A close is acted on only when its gameId matches the game last emitted on
                    // gameStartLiveData. It is then posted to both GameModule and EventBusHelper,
                    // the running flag is cleared, and the close is tracked.
                    if (value.gameId == gameStartLiveData.value?.gameId) {
                        val gameCloseEvent = CloseGameEvent(
                            gameId = value.gameId,
                            fromLive = true
                        )
                        value.source
                        GameModule.postEvent(gameCloseEvent)
                        EventBusHelper.post(gameCloseEvent)
                        setGameRunning(false)
                        tracker.track("/core/game/close_game", GameCloseTrackFiller(viewModel, value))
                    }
                }
                is NotifyH5Msg -> {
                    LiveBaseLog.logger().v(TAG, "NotifyH5Msg :: ${value.content}")
                    // These room fields use ?.toString, so with no snapshot they are null instead
                    // of the text "null".
                    EventBusHelper.post(LiveLoadH5FunBean(
                        data = value.content,
                        roomId = roomSnapshot?.roomId?.toString(),
                        liveId = roomSnapshot?.liveId?.toString(),
                        mode = roomSnapshot?.mode
                    ))
                }
                is JoinNewRoomMsg -> {
                    // Presenters ignore this message. For everyone else, the room state is checked
                    // first, and then the message is posted on the main dispatcher, which suspends
                    // emit until the post finishes.
                    if (!isCurrentUserPresenter()) {
                        checkRoomState()
                        withContext(Dispatchers.Main) {
                            EventBusHelper.post(value)
                        }
                    }
                }
                is UpdateMemberContributeMsg -> {
                    val timestamp = value.timestamp
                    // Zero or negative timestamps are ignored, and only strictly newer ones pass;
                    // with lastCheckTime at 100, a message stamped 100 is dropped and one stamped
                    // 101 is accepted.
                    if (timestamp > 0) {
                        if (timestamp > lastCheckTime) {
                            lastCheckTime = timestamp
                            // A missing memberId becomes an empty string and a missing totalScore
                            // becomes "0".
                            roomEventFlow2.emit(MemberState.MemberActive(
                                memberId = value.memberId ?: "",
                                score = value.totalScore ?: "0",
                                names = value.avatars
                            ))
                        }
                    }
                }
                else -> {}
            }

            // Runs for every message, including unmatched types. It reads roomState rather than
            // roomSnapshot, and fields that are missing are reported as empty strings.
            RoomAnalytics.reportControlMsg(
                isPrivate = value.isPrivate,
                isPresenter = isCurrentUserPresenter(),
                roomId = roomState.value?.roomId?.toString() ?: "",
                liveId = roomState.value?.liveId?.toString() ?: "",
                liveRoomMode = roomState.value?.mode?.toString() ?: "",
                clazz = "LiveRoomViewModel",
                rawType = value.rawType,
                messageId = value.messageId,
                json = value.json
            )
        }
    }
}
