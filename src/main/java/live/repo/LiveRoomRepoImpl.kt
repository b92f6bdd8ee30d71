package live.repo

import com.obrovan.data.live.bean.LiveRoom
import imerror.ImErrors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import liveevent.ImState
import app.live.event.LiveEvent
import liveevent.MsgRoomTagEvent
import liveevent.OnUpdateRoom
import liveevent.OperateMicMsg
import app.live.event.OperationEvent
import liveshared.AppConfig
import logging.logger
import app.live.room.RoomState
import storage.KeyValueStore
import app.text.StringUtils
import timeutil.TimeProvider
import analytics.Analytics as Tracker

class LiveRoomRepoImpl {
    
    fun isLiveEnabled(): Boolean {
        return AppConfig.getInstance().isLiveEnabled()
    }
    
    fun isVoiceEnabled(): Boolean {
        return AppConfig.getInstance().isVoiceEnabled()
    }
    
    suspend fun observeControlMsg(): Flow<LiveEvent> {
        return serverDataSource.observeControlMsg()
            .transform { msg ->
                when (msg) {
                    is OperateMicMsg -> {
                        if (isRtcDebugEnabled()) {
                            logger.i(TAG, "observeControlMsg:: OperateMicMsg")
                        }
                        emit(OperationEvent(msg))
                        // Room info is only refreshed while the IM room state is not Idle.
                        if (imDataSource.roomState.value !is RoomState.Idle) {
                            val currentRoom = getCurrentRoom()
                            if (currentRoom != null) {
                                updateRoomInfo(currentRoom, "onOperateMic")
                            }
                        }
                    }
                    is OnUpdateRoom -> {
                        val currentRoom = getCurrentRoom()
                        if (currentRoom != null) {
                            val updatedRoom = updateRoomInfo(currentRoom, "onUpdateRoom")
                            // Rejoin when the room was updated but the channel has not been joined
                            if (updatedRoom != null && msg.needRejoin && !rtcDataSource.isJoinChannelInvoked) {
                                val options = buildJoinOptions()
                                joinRoom(updatedRoom, options, true, "update_room_im_but_room_exited", isLiveMode())
                            }
                        }
                    }
                    is MsgRoomTagEvent -> {
                        val tagText = msg.text
                        val currentRoom = getCurrentRoom()
                        // Empty tag text never triggers a sync, and the tag must equal the current
                        // room's liveId as text.
                        if (!StringUtils.isEmpty(tagText) && tagText == currentRoom?.liveId.toString()) {
                            imDataSource.syncRoomTag()
                        }
                    }
                    else -> {}
                }
                // Every message is re-emitted here, so an OperateMicMsg reaches collectors twice:
                // first wrapped as an OperationEvent, then as itself.
                emit(msg)
            }
    }
    
    suspend fun observeRoomImState(): Flow<ImState> {
        return imDataSource.observeImState()
            .transform { event ->
                if (event is ImState.Failed) {
                    val message = event.message
                    if (message != null && message.contains(ImErrors.KICKED_OUT)) {
                        // onKickedOut runs on Main in GlobalScope and is not awaited, so the
                        // timestamp is written and the Failed event is emitted without waiting for
                        // it.
                        GlobalScope.launch(Dispatchers.Main) { onKickedOut() }
                        // Remember when the current user was kicked out of this IM room
                        val userId = userRepo.currentUser.id
                        val imRoomId = getCurrentRoom()?.imRoomId
                        // For example, user 42 in IM room "r7" gives "kicked_out_time_42_r7"; with
                        // no current room the key ends in "_".
                        val key = "kicked_out_time_" + userId + "_" + (imRoomId ?: "")
                        KeyValueStore.getDefault().putLong(key, TimeProvider.now())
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
                    if (exitRtcChannel) leaveRtcChannel()
                },
                async {
                    if (exitIm) leaveImRoom(room)
                },
                async {
                    if (!exitServerApi) return@async
                    // The server exit is skipped when liveId is null or not positive.
                    if ((room?.liveId ?: 0L) <= 0L) return@async
                    if (isLiveMode()) {
                        imDataSource.exitLive(room?.mode ?: 0, room?.liveId ?: 0L)
                            .handleResult(true, false)
                    } else {
                        // Only the room exit sends roomId; the live exit uses mode and liveId
                        // alone.
                        imDataSource.exitRoom(room?.mode ?: 0, room?.liveId ?: 0L, room?.roomId ?: 0L)
                            .handleResult(true, false)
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
