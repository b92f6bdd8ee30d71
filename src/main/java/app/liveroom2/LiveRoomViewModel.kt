package app.liveroom2

import account2.AccountFacade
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
import roomutil.isMultiMicOrPrivate
import roomutil.isSubModeOne
import app.text.StringUtils as StringHelper

class LiveRoomViewModel : BaseViewModel() {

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
        val roomResponse = config.getRoomResponse()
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
                LiveRoomConfigTrack.report(
                    LiveRoomConfigTrack.openEventName(),
                    room.liveIdValue.toString(),
                    room.roomId.toString(),
                    room.mode
                )

                tracker.track("/feature/live/action/enter_room") {
                    this["mode"] = room.mode.toString()
                    this["liveId"] = room.liveId.toString()
                    this["roomId"] = room.roomId.toString()
                    this["roomStyle"] = callType.toString()
                }
                val member = userRepo.getCurrentMember()
                if (room.mode == 114 && !isSelfOnMicSeat()) {
                    // Runs in a child coroutine, so the session, permission and join steps below
                    // do not wait for the apply.
                    launch { autoApply(member, room) }
                }
                setSession(this, room.rtcChannelId, room.imRoomId)
                val isCurrentUserPresenter = isCurrentUserPresenter()
                // Auto on-mic applies only to non-presenters and only when the room is not sub
                // mode one.
                val isNeedAutoOnMic = !isCurrentUserPresenter && !isSubModeOne(room)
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
                val targetId = if (isMultiMicOrPrivate(room)) {
                    // Role 0 targets the counterpart, any other role targets the partner. A
                    // missing member gives an empty id.
                    if (userRepo.getCurrentMember().member.role == 0) {
                        getCounterpartMember()?.member?.memberId ?: ""
                    } else {
                        getPartnerMember()?.member?.memberId ?: ""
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
                val fromWhoMember = friendList.value.firstOrNull { it.member.memberId == ext?.fromWhoId }
                // The role falls back to 0 when the inviter is not in the friend list.
                val fromWho = Pair(fromWhoId, fromWhoMember?.member?.role ?: 0)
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
                // A closed result may carry no room, so ids report as empty and mode as 0.
                LiveRoomConfigTrack.report(
                    LiveRoomConfigTrack.closedEventName(),
                    engineResult.room?.liveIdValue?.toString() ?: "",
                    engineResult.room?.roomId?.toString() ?: "",
                    engineResult.room?.mode ?: 0
                )
            }

            is LiveRoomState.Error -> {
                LiveBaseLog.logger.e(TAG, "enterLiveRoom :: error : ret = ${engineResult}")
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
        val result = friendRepo.getFriendInfo(list, liveRoom.value?.liveId)
        val friends = result.friends
        val refreshInterval = result.refreshInterval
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
}
