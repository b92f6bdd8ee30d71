package live.repo

import analytics.Analytics
import cdn.CdnDataSource
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.request.HandleInvite
import com.obrovan.data.live.datasource.server.request.MicOperate
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.data.live.datasource.server.response.RoomMemberBean
import app.config.AppConfig
import rtc.LiveRtcManager
import live.LiveLog
import im.source.ImDataSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.live3.isOwner
import app.live3.toLiveRoom
import app.live3.toMemberState as toRoomMember
import app.live3.withBubbles as withRoomInfo
import app.rtc.params.JoinChannelParams
import app.rtc.params.UserRole as RtcRole
import app.rtc.params.VideoParams as VideoConfig
import app.live.event.OptionalTextEvent
import rtcmodel.ConnectionEvent
import room.RoomType as RoomMode
import app.live.room.ApplyState
import app.live.room.ConnectionState
import app.live.room.LiveRoomConfig2 as EnterRoomParams
import app.live.room.RoomMember
import app.live.room.RoomState
import router.Router
import app.rtc.events.RtcEngine2
import live.datasource.LiveDataSource
import app.text.StringUtils as TextUtil
import track.FirstFrameReporter
import track.FirstFrameTracker
import track.LatencyTracker
import util.shouldPlayCdn
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.transform
import app.live.event.LiveEvent
import app.live.event.TipEvent as MsgRoomTagEvent
import app.live.event.FlagEvent as OnUpdateRoom
import app.live.event.MemberOperation as OperateMicMsg
import app.live.event.OperationEvent
import logging.logger
import storage.KeyValueStore
import app.text.StringUtils
import analytics.Analytics as Tracker

class LiveRoomRepoImpl(
    private val rtcDataSource: RtcEngine2,
    private val imDataSource: ImDataSource,
    private val serverDataSource: LiveDataSource,
    private val cdnDataSource: CdnDataSource
) : LiveRoomService {
    private var currentRtcChannel: String? = null
    private var rtcToken: String? = null
    private val tag = LiveRoomRepoImpl::class.java.simpleName
    private var currentSource = ""

    private val rtcDebugEnabled = !app.lifecycle.AppConfig.isPublish
    private val liveRoomState = MutableStateFlow<LiveRoom?>(null)
    /**
     * Read once on first use, so later changes to micRestriction are not seen.
     */
    private val audioScenarioSwitch: Boolean by lazy {
        LiveRtcManager.config.audioScenarioSwitch
    }
    private val switchRtcChannel: Boolean by lazy {
        LiveRtcManager.config.switchRtcChannel
    }
    /**
     * Set while updateRoom is moving to a new RTC channel, and cleared once that attempt ends.
     * While it is true, observeRoomRtcState drops every RTC state, so the leave/join steps never
     * reach observers. getAndSet(true) in updateRoom lets only one caller perform the switch at a
     * time.
     */
    private val resetRtc = AtomicBoolean(false)

    private val updateLock: AtomicBoolean = AtomicBoolean(false)

    private val selfMember: RoomMember get() = serverDataSource.getSelfMember()
    private val currentRoom: LiveRoom? get() = serverDataSource.liveRoom.value

    suspend fun setMute(
        room: LiveRoom,
        micId: Int,
        type: String,
        targetId: String,
        mute: Boolean,
        checkAudience: Boolean
    ): ApplyState {
        LiveLog.logger().d(tag, "setMute :: micId = $micId, type = $type, targetId = $targetId, mute = $mute")
        // The restriction applies only when an audience member is being unmuted on audience_audio
        // with checkAudience set. In that case no server call is made.
        if (checkAudience && !mute && type == "audience_audio") {
            val restriction = AppConfig.configProvider.micRestriction
            if (restriction > 0) {
                return ApplyState(false, restriction)
            }
        }
        // Operation code 3 is used here; applyForAudienceMic passes 1 and leaveMic passes 2.
        // audience_audio has no seat, so micId is sent as -1. The video flag is 1 only for
        // "video", and the last value is 1 to unmute or 0 to mute.
        val resp = serverDataSource.operateMic(
            MicOperate(
                room.roomId,
                room.liveId,
                room.mode,
                targetId,
                3,
                if (type == "audience_audio") {
                    -1
                } else {
                    micId
                },
                type,
                if (type == "video") {
                    1
                } else {
                    0
                },
                if (!mute) {
                    1
                } else {
                    0
                }
            )
        ).execute(showErrorToast = false)
        // Only a change to self's audio touches the local engine. On mute, the role drops to
        // MIC_AUDIENCE when audioScenarioSwitch is on and to AUDIENCE otherwise.
        if (resp != null && resp.isSuccess()) {
            if ((type == "audience_audio" || type == "audio") && targetId == selfMember.user.id) {
                if (mute) {
                    LiveLog.logger().v(tag, "setMute :: mAudioScenarioSwitch = $audioScenarioSwitch")
                    if (audioScenarioSwitch) {
                        rtcDataSource.changeRole(RtcRole.MIC_AUDIENCE, true)
                    } else {
                        rtcDataSource.changeRole(RtcRole.AUDIENCE, true)
                    }
                    rtcDataSource.mute(true)
                } else {
                    rtcDataSource.changeRole(RtcRole.MIC_AUDIENCE, false)
                    rtcDataSource.mute(false)
                }
            }
            updateRoom(room)
        } else if (resp?.message?.contains("\u5df2\u5f00\u9ea6") == true ||
            resp?.message?.contains("\u5df2\u5173\u9ea6") == true
        ) {
            // The mic is already in the requested state, so only the room is refreshed
            updateRoom(room)
        } else {
            resp?.showError()
        }
        // A server failure still returns ApplyState(true); false comes only from the restriction
        // check.
        return ApplyState(true)
    }

    override val connectionState: Flow<ConnectionState> get() {
        val rtc = rtcDataSource.observeEvents()
        // combine emits only after both the RTC and CDN flows have produced a value. Any non-Idle
        // RTC state takes priority. After that, a non-Cdn CDN state passes through unchanged, and
        // a Cdn state in error triggers the RTC fallback.
        return combine(
            rtc.filter { !resetRtc.get() },
            cdnDataSource.observeCdnState()
        ) { rtcState, cdnState ->
            if (rtcDebugEnabled) {
                LiveLog.logger().i(tag, "repo observeRoomRtcState   rtc = $rtcState   cdn = $cdnState")
            }
            if (rtcState !is ConnectionState.Idle) {
                // The first frame is reported only for a non-owner with a channel id. Both timers
                // are stopped so the other path does not report the same click.
                if (rtcState is ConnectionState.Rtc && !TextUtil.isEmpty(rtcState.channelId) && !isSelfOwner()) {
                    val rtcFirstFrame = FirstFrameTracker.stop("android_from_click_to_rtc_first_frame")
                    FirstFrameTracker.stop("android_from_click_to_cdn_first_frame")
                    if (rtcDebugEnabled) {
                        LiveLog.logger().i(
                            tag,
                            "repo  observeRoomRtcState :: rtc = $rtcState  mFirstFrameTime = $rtcFirstFrame"
                        )
                    }
                    FirstFrameReporter.reportRtc(
                        rtcFirstFrame,
                        currentRoom?.rtcChannelId,
                        currentRoom?.mode
                    )
                }
                rtcState
            } else if (cdnState !is ConnectionState.Cdn) {
                cdnState
            } else if (!cdnState.error) {
                if (cdnState.firstFrame) {
                    FirstFrameTracker.stop("android_from_click_to_rtc_first_frame")
                    val cdnFirstFrame = FirstFrameTracker.stop("android_from_click_to_cdn_first_frame")
                    FirstFrameReporter.reportCdn(
                        cdnFirstFrame,
                        cdnState.url,
                        "",
                        currentRoom?.mode,
                        currentSource
                    )
                }
                cdnState
            } else {
                FirstFrameTracker.stop("android_from_click_to_rtc_first_frame")
                FirstFrameTracker.stop("android_from_click_to_cdn_first_frame")
                // A broken CDN stream falls back to RTC
                switchCdnToRtc("cdn_error")
                ConnectionState.Rtc()
            }
        }
    }

    override suspend fun exitLiveRoom(
        room: LiveRoom,
        isExitChat: Boolean,
        isRemindClose: Boolean,
        isDestroy: Boolean,
        source: String,
        noticeServer: Boolean
    ) {
        FirstFrameTracker.stop("android_from_click_to_rtc_first_frame")
        FirstFrameTracker.stop("android_from_click_to_cdn_first_frame")
        // The fallback room is read before serverDataSource.reset() runs.
        val tempRoom = room ?: currentRoom
        if (noticeServer) {
            serverDataSource.updateLocalLiveRoom(null, "startLive")
        }
        serverDataSource.clearMembers()
        imDataSource.clear()
        rtcDataSource.release()
        cdnDataSource.stop()
        // Local teardown happens first, without waiting for the server. coroutineScope then keeps
        // this call suspended until exitRoom completes.
        coroutineScope {
            launch {
                tempRoom?.let { serverDataSource.leaveRoom(it.mode, it.liveId, it.roomId).execute() }
            }
        }
    }

    suspend fun applyForAudienceMic(targetId: String, room: LiveRoom): Boolean {
        LatencyTracker.getInstance().begin(LatencyTracker.Scene.VIDEO_AUDIO_MIC)
        val resp = serverDataSource.operateMic(
            MicOperate(
                room.roomId,
                room.liveId,
                room.mode,
                targetId,
                1,
                -1,
                "audience_audio"
            )
        ).execute()
        if (rtcDebugEnabled) {
            LiveLog.logger().d(tag, "applyForAudienceMic :: resp = $resp")
        }
        if (resp != null && resp.isSuccess()) {
            // A successful application keeps the local engine in AUDIENCE and muted. Seat changes
            // arrive through updateRoom.
            rtcDataSource.changeRole(RtcRole.AUDIENCE)
            rtcDataSource.mute(true)
            updateRoom(room)
        }
        return resp != null && resp.isSuccess()
    }

    override suspend fun updateSeats(members: List<RoomMember>) {
        serverDataSource.updateMembers(members, "repo.updateMembers")
    }

    suspend fun setChannelBreakTheRule(
        channel: String,
        duration: Long,
        content: String
    ) {
        rtcDataSource.startRecording(channel, duration, content)
        // Resets duration + 2000 ms after setting, e.g. 5000 → 7000 ms. If the coroutine is
        // cancelled during the delay, the reset does not run.
        delay(duration + 2000)
        rtcDataSource.stopAll()
    }

    suspend fun transFamilyRoomMode(liveId: Long, mode: Int) {
        LiveLog.logger().i(tag, "transFamilyRoomMode :: liveId = $liveId, mode = $mode")
        // Does nothing without a current room. Otherwise the old channel is left before the
        // refresh, and the refreshed room is rejoined with video enabled.
        val room = currentRoom ?: return
        val newRoom = room.copy(mode = mode, liveId = liveId)
        serverDataSource.updateLocalLiveRoom(newRoom, "transFamilyRoomMode")
        if (!TextUtil.isEmpty(currentRtcChannel)) {
            rtcDataSource.leaveChannel()
        }
        val roomBean = updateRoom(newRoom)
        if (roomBean != null) {
            val member = resolveSelfMember()
            joinRtcChannel(
                roomBean,
                member,
                true,
                "switch_cdn_to_rtc",
                isSelfOwner()
            )
        }
    }

    suspend fun operateInvite(
        room: LiveRoom,
        targetId: String,
        micId: Int,
        mediaType: String,
        inviteStatus: Int,
        accept: Boolean,
        autoOn: Boolean
    ): Boolean {
        LiveLog.logger().d(
            tag,
            "operateInvite :: targetId = $targetId, micId = $micId, type = $mediaType, status = $inviteStatus, accept = $accept"
        )
        Analytics.getInstance().track("/feature/live/action/operate_invite_mic") { val properties = this
            properties["accept"] = accept.toString()
            properties["target_id"] = targetId
            properties["mic_id"] = micId.toString()
            properties["auto_on"] = autoOn.toString()
        }
        // Declining uses action 1 and the default error toast. Accepting below uses action 2 with
        // the toast suppressed, so codes are handled locally. autoOn maps to 2, otherwise 1.
        if (!accept) {
            val resp = serverDataSource.handleInvite(
                HandleInvite(
                    room.roomId,
                    room.liveId,
                    room.mode,
                    2,
                    arrayOf(targetId),
                    micId,
                    mediaType,
                    inviteStatus,
                    if (autoOn) {
                        2
                    } else {
                        1
                    }
                )
            ).execute()
            return resp != null && resp.isSuccess()
        }
        val resp = serverDataSource.handleInvite(
            HandleInvite(
                room.roomId,
                room.liveId,
                room.mode,
                1,
                arrayOf(targetId),
                micId,
                mediaType,
                inviteStatus,
                if (autoOn) {
                    2
                } else {
                    1
                }
            )
        ).execute(showErrorToast = false)
        val code = resp?.code
        // On code 0 the role follows the media type: GUEST for video, MIC_AUDIENCE otherwise. Code
        // 50002 opens the purchase dialog instead of showing the error.
        when (code) {
            0 -> {
                rtcDataSource.changeRole(
                    if (mediaType == "video") {
                        RtcRole.GUEST
                    } else {
                        RtcRole.MIC_AUDIENCE
                    }
                )
                updateRoom(room)
            }

            // Not enough gold to accept the invitation
            50002 -> {
                showPurchaseGoldDialog(room)
            }

            else -> {
                resp?.showError()
            }
        }
        return resp != null && resp.isSuccess()
    }

    override val event: Flow<LiveEvent> get() {
        val events = imDataSource.observeMessages()
        // Each collector gets its own collection of the IM event source.
        return flow {
            events.collect { emit(it) }
        }
    }

    private fun showPurchaseGoldDialog(room: LiveRoom?) {
        Router.navigate("/feature/products/purchase_gold_dialog")
    }

    override fun observeRoom(): StateFlow<LiveRoom?> = serverDataSource.liveRoom

    override fun toggleMic(muted: Boolean) = rtcDataSource.mute(muted)

    override val seats: Flow<List<RoomMember>> get() = serverDataSource.getLiveMembers()

    override fun observeSelfSeat(): Flow<RoomMember?> = serverDataSource.getCurrentMember()

    /**
     * Looks self up in the response's live_members, taking the owner flag from that response.
     * Falls back to the default self member when there is no response or self has no entry.
     */
    private fun resolveSelfMember(roomBean: OpenLiveResponse? = null): RoomMember {
        return roomBean?.live_members?.find { it.id == selfMember.user.id }?.let {
            it.toRoomMember(roomBean.isOwner(selfMember.user.id))
        } ?: serverDataSource.getMyMember()
    }

    override suspend fun updateSeat(member: RoomMember) {
        serverDataSource.updateMember(member)
        // Only an update to self changes the engine's mute state.
        if (selfMember.user.id == member.user.id) {
            rtcDataSource.mute(member.micState.mute)
        }
    }

    override val status: Flow<RoomState> get() {
        val states = serverDataSource.getRoomState()
        return flow {
            states.collect { if (it != null) emit(it) }
        }
    }

    override val cameraStatus: Flow<Boolean> get() = rtcDataSource.observeSpeaking()

    private suspend fun handleRtcOrCdn(
        roomBean: OpenLiveResponse?,
        lastRtcChannel: String? = null,
        eventId: String?,
        enableVideo: Boolean,
        isOwner: Boolean,
        banner: String? = null
    ) {
        // Rooms of these modes and missing responses always go through RTC
        val isCdn = if (roomBean == null ||
            roomBean.mode == RoomMode.LIVE_ROOM.value ||
            roomBean.mode == RoomMode.RELATION_ROOM.value ||
            roomBean.mode == RoomMode.MATCHMAKING_ROOM.value ||
            roomBean.mode == RoomMode.ANGEL_7_ROOM.value
        ) {
            false
        } else {
            // The CDN decision is made from self's id and the id of the member on mic 1.
            roomBean.shouldPlayCdn(
                selfMember.user.id,
                roomBean.live_members?.find { it.mic_id == 1 }?.id
            )
        }
        // The previous channel is left only when it differs from the response's channel. With a
        // null response the channel is still left, and then the method returns.
        if (!TextUtil.isEmpty(lastRtcChannel)) {
            if (lastRtcChannel != roomBean?.rtc_server?.channel_id && lastRtcChannel != null) {
                rtcDataSource.leaveChannel()
            }
        }
        if (roomBean == null) {
            return
        }
        if (!isCdn) {
            // When a join is already recorded, this waits 1000 ms and checks again. A new join
            // starts only if the flag has cleared by then.
            if (rtcDataSource.isJoinChannelInvoked) {
                delay(1000L)
            }
            if (!rtcDataSource.isJoinChannelInvoked) {
                joinRtcChannel(
                    roomBean.toLiveRoom(),
                    resolveSelfMember(roomBean),
                    enableVideo,
                    eventId,
                    isOwner
                )
            }
        } else {
            roomBean.rtc_server?.pull_url?.let { url ->
                cdnDataSource.play(url)
            }
        }
        updateMembers(null, roomBean, "handleRtcOrCdn.Before")
        // The extra member sync runs only when it is enabled, on enter_live_room, in THREE_MEETING
        // mode.
        if (!LiveRtcManager.config.switchRtcChannel || eventId != "enter_live_room" ||
            roomBean.mode != RoomMode.THREE_MEETING.value
        ) {
            return
        }
        val members = serverDataSource.buildRoomMemberMap(roomBean.toLiveRoom(banner ?: ""), roomBean.live_members)
        updateMembers(members.values.toTypedArray().toList(), roomBean, "handleRtcOrCdn.After")
    }

    fun observeInteraction(): Flow<String?> = rtcDataSource.observeError()

    override val mode: Flow<Int> get() = rtcDataSource.observeNetworkQuality()

    private fun isSelfOwner(): Boolean {
        return serverDataSource.isActiveMember(selfMember.user.id)
    }

    private suspend fun joinRtcChannel(
        room: LiveRoom,
        member: RoomMember,
        enableVideo: Boolean,
        eventId: String?,
        isOwner: Boolean
    ) {
        val channel = room.rtcChannelId
        val token = room.rtcAccessToken
        if (rtcDebugEnabled) {
            LiveLog.logger().i(
                tag,
                "rtc_engine -> joinRtcChannel ::\ncurrentRtcChannel = $currentRtcChannel\nrtcChannelId = $channel\nrtcAccessToken = ${if (token.isBlank()) "" else "***"}"
            )
        }
        // With a blank channel or token this does nothing, and currentRtcChannel keeps its old
        // value.
        if (!channel.isBlank() && !token.isBlank()) {
            currentRtcChannel = channel
            // Only the first call actually joins. Later calls just push the member's role and mute
            // state to the engine.
            if (!rtcDataSource.isJoinChannelInvoked) {
                val mode = room.mode
                // Any mode not listed uses the "three_video" scene config.
                val scene = when (mode) {
                    RoomMode.THREE_MEETING.value -> "three_video_party"
                    RoomMode.THREE_VIDEO_PRIVATE.value -> "three_video_private"
                    RoomMode.LIVE_1V1_VIDEO.value -> "one2one"
                    else -> "three_video"
                }
                LiveLog.logger().i(tag, "rtc_engine -> joinChannel ::")
                val videoConfig = VideoConfig(
                    room.rtcFrameRate,
                    room.rtcCaptureWidth,
                    room.rtcCaptureHeight,
                    room.rtcPushWidth,
                    room.rtcPushHeight,
                    room.rtcBitrate
                )
                rtcDataSource.joinChannel(
                    member,
                    JoinChannelParams(
                        channel,
                        token,
                        videoConfig,
                        rtcToken,
                        isOwner,
                        room.mode,
                        true
                    ),
                    enableVideo,
                    eventId.orEmpty()
                )
                return
            }
            rtcDataSource.muteUser(member, isOwner)
            rtcDataSource.mute(member.micState.mute)
        }
    }

    override val interaction: Flow<OptionalTextEvent> get() {
        val states = imDataSource.observeNotices()
        // Exposes the IM state as a plain Flow, so callers cannot read its current value.
        return flow {
            states.collect { emit(it) }
        }
    }

    private suspend fun switchCdnToRtc(reason: String?) {
        LiveLog.logger().i(tag, "switchCdnToRtc  reason = $reason")
        val room = currentRoom ?: return
        val remote = updateRoom(room)
        remote?.let {
            val member = resolveSelfMember()
            joinRtcChannel(
                it,
                member,
                true,
                "switch_cdn_to_rtc",
                isSelfOwner()
            )
        }
    }

    override suspend fun updateRoom(remote: LiveRoom, source: String): LiveRoom? {
        LiveLog.logger().v(
            tag,
            "updateRoom :: source = $source, mSwitchRtcChannel = $switchRtcChannel, mResetRtc = ${resetRtc.get()}"
        )
        val result = serverDataSource.updateRoom(remote)
        // A channel switch is considered only when all of these hold: the room is Joined, member
        // sync is on, a channel was joined earlier, self is not the owner, and no other switch is
        // in progress.
        if (result.roomState is RoomState.Joined && switchRtcChannel && !TextUtil.isEmpty(currentRtcChannel) &&
            !isSelfOwner() && !resetRtc.getAndSet(true)
        ) {
            val oldRoomId = remote.roomId
            val newRoomId = result.roomInfo?.room_id ?: 0L
            val newChannelId = result.roomInfo?.rtc_server?.channel_id
            LiveLog.logger().v(
                tag,
                "updateRoom :: oldRoomId = $oldRoomId, newRoomId = $newRoomId, currentRtcChannel = $currentRtcChannel, newChannelId = $newChannelId"
            )
            // Same room on a new RTC channel: leave the old channel and join the new one
            if (newRoomId > 0L && oldRoomId == newRoomId && currentRtcChannel != newChannelId) {
                val oldChannelId = currentRtcChannel
                rtcDataSource.leaveChannel()
                // Keeps a 300 ms gap between leaving the old channel and joining the new one.
                delay(300L)
                // Remote video seats only: self and entries with an empty id are left out, and a
                // null id would map to an empty string.
                val videoMemberIds = result.roomInfo?.live_members
                    ?.filter {
                        it.mic_type == "video" && !TextUtil.isEmpty(it.id) && it.id != selfMember.user.id
                    }
                    ?.map { it.id ?: "" }
                rtcDataSource.subscribeStreams(videoMemberIds.orEmpty())
                joinRtcChannel(
                    (result.roomState as RoomState.Joined).room,
                    resolveSelfMember(result.roomInfo),
                    true,
                    "reconnect_change_rtc",
                    isSelfOwner()
                )
                val liveId = result.roomInfo?.live_id ?: 0L
                val mode = result.roomInfo?.mode ?: 0
                Analytics.getInstance().track("/feature/live/action/switch_channel") { val properties = this
                    properties["mode"] = mode.toString()
                    properties["room_id"] = newRoomId.toString()
                    properties["live_id"] = liveId.toString()
                    properties["old_channel"] = oldChannelId.toString()
                    properties["new_channel"] = newChannelId.toString()
                }
            }
            // Cleared after every attempt, whether or not the channel changed, so RTC states flow
            // to observers again.
            resetRtc.set(false)
        }
        val response = result.roomInfo
        if (response != null) {
            updateMembers(result.members.values.toTypedArray().toList(), response, source)
        }
        // Only Joined and Changed yield a room; every other state returns null.
        return when (val state = result.roomState) {
            is RoomState.Joined -> state.room
            is RoomState.Changed -> state.room
            else -> null
        }
    }

    private suspend fun updateMembers(
        members: List<RoomMemberBean>?,
        roomBean: OpenLiveResponse,
        source: String
    ) {
        LiveLog.logger().v(
            tag,
            "updateMembers :: source = $source, members = ${members?.joinToString { "${it.id}" }}"
        )
        // When no members are passed, the response's live_members are used without the
        // audience_audio entries.
        val list = members ?: (roomBean.live_members?.filter { it.mic_type != "audience_audio" } ?: emptyList())
        // An empty list is skipped, except in UNION_HALL and FAMILY_HALL, where an empty seat list
        // is still published.
        if (list.isEmpty() && roomBean.mode != RoomMode.UNION_HALL.value && roomBean.mode != RoomMode.FAMILY_HALL.value) {
            return
        }
        // When self has no seat in the list, the engine is put back to AUDIENCE.
        if (list.find { it.id == selfMember.user.id } == null) {
            rtcDataSource.changeRole(RtcRole.AUDIENCE)
        }
        val seats = list.map { memberBean ->
            if (roomBean.owner_member?.id != null && roomBean.owner_member?.id == memberBean.id) {
                memberBean.is_matchmaker = roomBean.owner_member?.is_matchmaker == true
                memberBean.is_white_cupid = roomBean.owner_member?.is_white_cupid ?: 0
            }
            val isOwner = if (roomBean.owner_member?.id != null) {
                roomBean.owner_member?.id == memberBean.id
            } else {
                false
            }
            val seat = memberBean.toRoomMember(isOwner).withRoomInfo(roomBean)
            if (seat.user.id == selfMember.user.id) {
                // Self's seat updates the engine if a join was already made; otherwise it triggers
                // the first join.
                if (rtcDataSource.isJoinChannelInvoked) {
                    rtcDataSource.muteUser(seat, roomBean.isOwner(selfMember.user.id))
                } else {
                    joinRtcChannel(
                        roomBean.toLiveRoom(),
                        resolveSelfMember(roomBean),
                        true,
                        "update_members",
                        roomBean.isOwner(selfMember.user.id)
                    )
                }
                rtcDataSource.mute(seat.micState.mute)
            }
            seat
        }
        serverDataSource.updateMembers(seats, source)
    }

    suspend fun sendInvite(
        room: LiveRoom,
        targetIds: Array<String>,
        micId: Int,
        free: Boolean,
        status: Int,
        chan: Int
    ): Boolean {
        LiveLog.logger().i(tag, "sendInvite :: targetIds = $targetIds, micId = $micId, free = $free, status = $status")
        val resp = serverDataSource.handleInvite(
            HandleInvite(
                room.roomId,
                room.liveId,
                room.mode,
                0,
                targetIds,
                micId,
                if (room.liveMode == RoomMode.THREE_AUDIO_PRIVATE.value) {
                    "audio"
                } else {
                    "video"
                },
                status,
                if (free) {
                    2
                } else {
                    1
                },
                chan
            )
        ).execute()
        return resp != null && resp.isSuccess()
    }

    suspend fun openLiveRoom(mode: Int, extBean: ExtBean?, audioScenario: Boolean): LiveRoom? {
        // Both engines are prepared before the server opens the live.
        cdnDataSource.prepare()
        rtcDataSource.startEngine()
        val response = serverDataSource.startLive(mode)
        val state = response.roomState
        if (state !is RoomState.Joined) {
            return null
        }
        val room = state.room
        // RTC or CDN is set up before enterRoom is called.
        handleRtcOrCdn(response.roomInfo, eventId = "open_live_room", enableVideo = true, isOwner = true)

        val enterResult = serverDataSource.joinRoom(room, extBean, audioScenario)
        if (enterResult.roomState !is RoomState.Joined) {
            return null
        }
        room?.imRoomId?.let {
            imDataSource.removeKey(it)
        }
        if (room == null) {
            return room
        }
        updateRoom(room)
        return room
    }

    override fun playEffect(effectId: Int, filePath: String, loopCount: Int, needPlay: Boolean) {
        rtcDataSource.playEffect(effectId, filePath, loopCount, needPlay)
    }

    fun observeVideoSize(): Flow<Pair<Int, Int>> {
        val events = rtcDataSource.observeVideoSize()
        return flow {
            events.collect { emit(it) }
        }
    }

    override val notices: Flow<Pair<String, Int>> get() = rtcDataSource.observeUserVolumes()

    suspend fun startSpeakerObserver() {
        coroutineScope {
            // Throttles per uid to one update per 1000 ms. For example, a uid heard at 0, 400 and
            // 1100 ms updates at 0 and 1100. A uid's first report always passes.
            val lastSpeakTime = HashMap<String, Long>()
            val interval = 1000
            rtcDataSource.fetchOnlineUsers()
                .filter { uids -> uids.any { uid ->
                    val now = System.currentTimeMillis()
                    val passed = now - (lastSpeakTime[uid.toString()] ?: 0L) >= interval
                    if (passed) {
                        lastSpeakTime[uid.toString()] = now
                    }
                    passed
                } }
                .collect { uids -> serverDataSource.updateMembersMuteState(uids) }
        }
    }

    override fun switchCamera(): Boolean {
        return rtcDataSource.switchCamera()
    }

    suspend fun enterLiveRoom(
        mode: Int,
        roomId: Long,
        liveId: Long,
        params: EnterRoomParams
    ): RoomState = coroutineScope {
        val result = serverDataSource.startLive(mode)
        if (result.roomState is RoomState.Joined) {
            handleRtcOrCdn(result.roomInfo, eventId = "enter_live_room", enableVideo = true, isOwner = true)
        }
        result.roomState
    }

    override val roomUpdates: StateFlow<LiveRoom?> get() = liveRoomState

    override val signalEvent: Flow<ConnectionEvent> get() = rtcDataSource.observeStats()

    override suspend fun reconnectRoom(room: LiveRoom) {
        val remoteRoom = updateRoom(room, "checkRoomState")
        if (remoteRoom != null) {
            // The chat room is joined only when IM is not already Joined.
            if (imDataSource.observeNotices().value !is OptionalTextEvent.EmptyTextEvent) {
                imDataSource.removeKey(remoteRoom.imRoomId)
            }
            imDataSource.observeNotices()
        }
    }

    suspend fun setAudioMuted(mute: Boolean, eventId: String?) {
        if (mute) {
            // A null eventId is sent as an empty string.
            rtcDataSource.mute(true)
        } else {
            rtcDataSource.mute(false)
        }
    }

    fun mute(muted: Boolean) = rtcDataSource.mute(muted)

    suspend fun leaveMic(
        room: LiveRoom,
        micId: Int,
        mediaType: String,
        targetId: String
    ): Boolean {
        LiveLog.logger().d(tag, "leaveMic :: micId = $micId, type = $mediaType, targetId = $targetId")
        val resp = serverDataSource.operateMic(
            MicOperate(
                room.roomId,
                room.liveId,
                room.mode,
                targetId,
                2,
                micId,
                mediaType,
                if (mediaType == "video") {
                    1
                } else {
                    0
                },
                0
            )
        ).execute()
        // The room is refreshed even when the server refuses.
        updateRoom(room)
        return resp != null && resp.isSuccess()
    }
    
    fun isLiveEnabled(): Boolean {
        return AppConfig.configProvider.liveEnabled
    }
    
    fun isVoiceEnabled(): Boolean {
        return AppConfig.configProvider.audioEnabled
    }
    
    suspend fun observeControlMsg(): Flow<LiveEvent> {
        return imDataSource.observeMessages()
            .transform { msg ->
                when (msg) {
                    is OperateMicMsg -> {
                        if (rtcDebugEnabled) {
                            LiveLog.logger().i(tag, "observeControlMsg:: OperateMicMsg")
                        }
                        emit(OperationEvent(msg))
                        // Room info is only refreshed while the IM room state is not Idle.
                        if (serverDataSource.getRoomState().value !is RoomState.Idle) {
                            val currentRoom = currentRoom
                            if (currentRoom != null) {
                                updateRoom(currentRoom, "onOperateMic")
                            }
                        }
                    }
                    is OnUpdateRoom -> {
                        val currentRoom = currentRoom
                        if (currentRoom != null) {
                            val updatedRoom = updateRoom(currentRoom, "onUpdateRoom")
                            // Rejoin when the room was updated but the channel has not been joined
                            if (updatedRoom != null && msg.flag && !rtcDataSource.isJoinChannelInvoked) {
                                joinRtcChannel(updatedRoom, resolveSelfMember(), true, "update_room_im_but_room_exited", isSelfOwner())
                            }
                        }
                    }
                    is MsgRoomTagEvent -> {
                        val tagText = msg.text
                        val currentRoom = currentRoom
                        // Empty tag text never triggers a sync, and the tag must equal the current
                        // room's liveId as text.
                        if (!StringUtils.isEmpty(tagText) && tagText == currentRoom?.liveId.toString()) {
                            imDataSource.removeKey(currentRoom?.imRoomId.orEmpty())
                        }
                    }
                    else -> {}
                }
                // Every message is re-emitted here, so an OperateMicMsg reaches collectors twice:
                // first wrapped as an OperationEvent, then as itself.
                emit(msg)
            }
    }
    
    suspend fun observeRoomImState(): Flow<OptionalTextEvent> {
        return imDataSource.observeNotices()
            .transform { event ->
                if (event is OptionalTextEvent.TextFlagEvent) {
                    val message = event.text
                    if (message != null && message.contains("_violate_regulations")) {
                        // onKickedOut runs on Main in GlobalScope and is not awaited, so the
                        // timestamp is written and the Failed event is emitted without waiting for
                        // it.
                        GlobalScope.launch(Dispatchers.Main) { currentRoom?.let { exitLiveRoom(it, true, true, true, "kicked_out") } }
                        // Remember when the current user was kicked out of this IM room
                        val userId = selfMember.user.id
                        val imRoomId = currentRoom?.imRoomId
                        // For example, user 42 in IM room "r7" gives "kicked_out_time_42_r7"; with
                        // no current room the key ends in "_".
                        val key = "kicked_out_time_" + userId + "_" + (imRoomId ?: "")
                        KeyValueStore.getDefault().putLong(key, System.currentTimeMillis())
                    }
                }
                emit(event)
            }
    }
    
    suspend fun exitLiveRoom(
        room: LiveRoom?,
        exitIm: Boolean,
        exitServerApi: Boolean,
        exitRtcChannel: Boolean,
        reason: String
    ) {
        // The four branches run concurrently, and this returns only after all finish; a failure in
        // one cancels the rest and is rethrown.
        coroutineScope {
            awaitAll(
                async {
                    if (exitRtcChannel) rtcDataSource.leaveChannel()
                },
                async {
                    if (exitIm) imDataSource.putString(room?.imRoomId.orEmpty(), reason)
                },
                async {
                    if (!exitServerApi) return@async
                    // The server exit is skipped when liveId is null or not positive.
                    if ((room?.liveId ?: 0L) <= 0L) return@async
                    if (isSelfOwner()) {
                        serverDataSource.closeRoom(room?.mode ?: 0, room?.liveId ?: 0L)
                            .execute(showErrorToast = false)
                    } else {
                        // Only the room exit sends roomId; the live exit uses mode and liveId
                        // alone.
                        serverDataSource.leaveRoom(room?.mode ?: 0, room?.liveId ?: 0L, room?.roomId ?: 0L)
                            .execute(showErrorToast = false)
                    }
                },
                async {
                    // Tracking is sent even when all three exit flags are false; null numeric
                    // fields are recorded as the text "null".
                    Tracker.get().track("/feature/live/action/leave_room") {
                        put("mode", room?.mode.toString())
                        put("room_id", room?.roomId.toString())
                        put("live_id", room?.liveId.toString())
                        put("legacy_room_id", room?.legacyRoomId ?: "")
                        put("chat_room_id", room?.imRoomId ?: "")
                        put("channel_id", room?.rtcChannelId ?: "")
                        put("exitIm", exitIm.toString())
                        put("exitServerApi", exitServerApi.toString())
                        put("exitRtcChannel", exitRtcChannel.toString())
                        put("reason", reason)
                    }
                }
            )
        }
    }
    
}
