/*
 * Handles live room events in two collectors. The first sends every LiveEvent to flowCardMatching,
 * then branches by type to update view-model state or emit into its flows. A same-named factory
 * builds a second collector for connection events. It wraps seat requests, invites and text as
 * RoomEvent into three flows, and starts a DelayedSessionStarter when the first video frame
 * arrives. Each emit suspends, so a slow branch holds up later events.
 */
package app.liveroom2

import json.JsonParser
import room.RoomType
import app.live.event.MatchPriorityEvent as DispatcherEvent
import app.live.event.EmptyEvent
import app.live.event.LiveEvent
import app.live.event.MemberJoinEvent
import app.live.event.MemberLeaveEvent
import app.live.event.MicSeatEvent
import app.live.event.MicStateEvent
import app.live.event.NoticeEvent
import app.live.event.OperationEvent
import app.live.event.PairEvent
import app.live.event.TargetedMessage
import app.live.event.Live1v1ConsumeTip
import app.gift.cache.GiftResManager
import toast.ToastHelper
import h5.H5UrlBuilder
import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import com.obrovan.core.liveroom.ui.chat.bean.MsgTranslate
import com.obrovan.core.liveroom.utils.bean.H5ArgumentBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.live.room.RoomEvent
import rtcmodel.ConnectionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomEventCollector(
    private val viewModel: LiveRoomViewModel
) : FlowCollector<LiveEvent> {

    override suspend fun emit(value: LiveEvent) {
        // This runs before the type branch, so even events the when ignores reach
        // flowCardMatching.
        viewModel.flowCardMatching.emit(value)

        when (value) {
            is OperationEvent -> {
                val userId = value.operation.operateMember.member.id
                // firstEnterState is set when the operated user is on a video seat, or when the
                // operation is a join or a leave.
                if (viewModel.isUserOnVideoSeat(userId)
                    || value.operation is MemberJoinEvent
                    || value.operation is MemberLeaveEvent
                ) {
                    viewModel.firstEnterState = true
                }
            }

            is MemberJoinEvent -> {
            }

            is MemberLeaveEvent -> {
                val selfMember = viewModel.getSelfMember()
                // With no room state yet, the leave is ignored.
                val roomState = viewModel.liveRoomState.value ?: return
                // Auto re-apply runs only in three-meeting mode, for the current user leaving a
                // video mic who is no longer on a mic seat.
                if (roomState.mode == RoomType.THREE_MEETING.value
                    && !viewModel.isSelfOnMicSeat()
                    && selfMember.member.id == value.operateMember.member.id
                    && value.operateMember.micState.micType == "video"
                ) {
                    // Waits 1.5 seconds, then re-checks so an application already in progress is
                    // not duplicated. The collector is suspended for this whole wait.
                    delay(1500)
                    if (!viewModel.isApplyingMic()) {
                        viewModel.applyForAudienceMic(
                            selfMember.member.id,
                            roomState,
                            "auto_apply_after_disconnect_from_video"
                        )
                    }
                }
            }

            is MicSeatEvent, is MicStateEvent -> {
            }

            is EmptyEvent -> {
                val currentSeat = viewModel.seatInfo.value
                // Each EmptyEvent adds one to seatInfo, so 4 becomes 5. OnlineCountCollector also
                // overwrites this value with the online count.
                viewModel.seatInfo.emit(currentSeat + 1)
            }

            is TargetedMessage -> {
                viewModel.targetedFlow.emit(value)
            }

            is Live1v1ConsumeTip -> {
                val timestamp = value.timestamp
                // Only strictly newer timestamps pass, so startTime only grows. A repeated or
                // older tip is dropped without emitting.
                if (timestamp > viewModel.startTime) {
                    viewModel.startTime = timestamp
                    viewModel.mFriendTimerFlow.emit(value)
                }
            }

            is DispatcherEvent -> {
                val currentRoom = viewModel.currentRoom
                // Events for a live id other than the current room's are ignored.
                if (currentRoom?.liveId == value.liveId) {
                    // Ids without an image URL are dropped.
                    val giftUrls = value.medals.map {
                        GiftResManager.getGiftImageUrl(it.toString())
                    }.filterNot { it.isNullOrEmpty() }.map { it.orEmpty() }
                    val dispatcherUiBean = LiveDispatcherUiBean(
                        liveId = value.liveId,
                        memberId = value.memberId,
                        memberName = value.nickname,
                        memberAvatar = value.avatarUrl,
                        gender = value.sex,
                        age = value.age,
                        medalUrls = giftUrls
                    )
                    viewModel.dispatcherUiEvent.emit(dispatcherUiBean)
                }
            }

            is NoticeEvent -> {
                val url = value.text
                // Null or empty text emits nothing.
                if (!url.isNullOrEmpty()) {
                    val webParams = H5ArgumentBean().apply {
                        cupidId = viewModel.cupidUser.id
                        // With no room state, these toString calls on null give the text "null".
                        room_id = (viewModel.roomState.value?.roomId).toString()
                        live_id = (viewModel.roomState.value?.liveId).toString()
                        mode = (viewModel.roomState.value?.mode).toString()
                        scene_type = "live_room"
                    }
                    // If the URL builder returns null, an empty string is emitted.
                    viewModel.eventBus.emit(H5UrlBuilder.buildUrl(url, webParams) ?: "")
                }
            }

            is PairEvent -> {
                var translationText = value.first
                // The translation parsed from the JSON in second replaces first when it is
                // non-null. The toast shows only if the resulting text is non-empty.
                val msgTranslate = JsonParser.fromJson(value.second, MsgTranslate::class.java)
                val translated = msgTranslate?.translate()
                if (translated != null) {
                    translationText = translated
                }
                if (!translationText.isNullOrEmpty()) {
                    ToastHelper.show(translationText)
                }
            }
            else -> {}
        }
    }
}

/**
 * Creates a collector for connection events. It captures the view model and a scope that outlives
 * each emit, for launching background work.
 */
fun RoomEventCollector(
    viewModel: LiveRoomViewModel,
    scope: CoroutineScope
): FlowCollector<ConnectionEvent> = object : FlowCollector<ConnectionEvent> {
    override suspend fun emit(value: ConnectionEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: ConnectionEvent) {
        // Connection events other than the four handled below are ignored.
        when (event) {
            is ConnectionEvent.SeatRequest -> viewModel.seatRequests.emit(
                RoomEvent(
                    event.value,
                    RoomEvent.Kind.SEAT_REQUEST
                )
            )

            is ConnectionEvent.Invite -> viewModel.pendingInvites.emit(
                RoomEvent(
                    event.value,
                    RoomEvent.Kind.INVITE
                )
            )

            is ConnectionEvent.TextEvent -> viewModel.gameState.emit(
                RoomEvent(
                    event.value,
                    RoomEvent.Kind.TEXT
                )
            )

            is ConnectionEvent.FirstVideoFrameEvent -> {
                // -1 when the user is neither presenter nor on a seat
                val mode = when {
                    // The order decides the mode: a presenter who is also seated gets 0, not 1 or
                    // 2.
                    viewModel.isCurrentUserPresenter() -> 0
                    viewModel.isSelfOnRoomSeat() -> 1
                    viewModel.isSelfOnSeat() -> 2
                    else -> -1
                }

                // Launched in the given scope on Default, so emit returns without waiting for the
                // session start.
                scope.launch(Dispatchers.Default) {
                    with(DelayedSessionStarter(viewModel, mode)) { start() }
                }
            }
            else -> {}
        }
    }
}
