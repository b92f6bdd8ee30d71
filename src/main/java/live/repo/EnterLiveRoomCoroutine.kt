/*
 * Prepares the repo for a new live room and then resolves that room's state, returning Success
 * only when the server state is Success and the room has a non-blank IM room id. Any other outcome
 * returns Error with a reason text. Data source resets and the opening response happen first. The
 * state then comes either from the preloaded config.roomResponse or from a room mapped from that
 * opening response. Work launched in the given scope runs without being awaited, so invoke can
 * return before the IM key cleanup, the room entry and the state emission finish.
 */
package live.repo

import app.live.room.LiveRoomConfig2
import app.live.room.RoomState
import app.live3.LiveRoomMapper
import app.live3.RoomResponseState
import app.config.LogFactory
import app.perf.PerfTracer
import app.text.StringUtils
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coroutine body of [LiveRoomRepoImpl]'s enterLiveRoom: resets the data sources, resolves the room
 * state from the server and joins the IM room.
 * Captures outer vars: config, repo, mode, liveId, roomId.
 */
internal class EnterLiveRoomCoroutine(
    private val config: LiveRoomConfig2,
    private val repo: LiveRoomRepoImpl,
    private val mode: Int,
    private val liveId: Long,
    private val roomId: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope): RoomState {
        val source = config.enterRoomExt

        val roomChatRoomId = config.chatRoomId
        val extBean = config.extBean
        // The old chat room key is removed in the background, so the resets below do not wait on
        // the IM data source.
        if (!StringUtils.isBlankOrNull(roomChatRoomId)) {
            scope.launch {
                repo.imDataSource.removeKey(roomChatRoomId ?: "")
            }
        }
        // The source and token are stored on the repo before the CDN, RTC and IM sources are
        // reset. Later enterRoom calls then run against the new room's values.
        repo.currentSource = source?.source
        repo.rtcToken = config.backgroundVideoPlaceholder
        repo.cdnDataSource.prepare()
        repo.rtcDataSource.release()
        repo.imDataSource.clear()
        PerfTracer.start("android_from_click_to_rtc_first_frame")
        PerfTracer.end("android_from_click_to_rtc_first_frame")
        PerfTracer.start("android_from_click_to_cdn_first_frame")
        PerfTracer.end("android_from_click_to_cdn_first_frame")
        // Falls back to a bare response when there is no ext or it yields no response
        val openLiveResponse = source?.toOpenLiveResponse(mode, liveId, roomId) ?: run {
            // This bare response carries only the mode, room id and live id from the constructor.
            val openLiveResponse2 = OpenLiveResponse()
            openLiveResponse2.mode = mode
            openLiveResponse2.room_id = roomId
            openLiveResponse2.live_id = liveId
            openLiveResponse2
        }
        scope.launch {
            // Pre-entry is skipped for three-private rooms. Otherwise the room is entered with
            // isEnter false, and ownership comes from isSelfInRoom rather than from a server
            // response.
            if (!openLiveResponse.isThreePrivateRoom()) {
                val selfInRoom = repo.isSelfInRoom()
                repo.enterRoom(
                    openLiveResponse,
                    scene = "pre_enter_live_room",
                    isEnter = false,
                    isOwner = selfInRoom
                )
            }
        }
        LogFactory.getLogger().logVerbose(repo.TAG, "mode_" + mode + " -> enterLiveRoom :: roomResponse, chat_room_id = " + config.roomResponse?.chat_room_id)
        // A preloaded response is turned into a state directly. Without one, a room is mapped from
        // the opening response, with blank old-room and recommendation ids when there is no ext.
        val roomStateFromResponse: RoomResponseState = if (config.roomResponse != null) {
            repo.serverDataSource.getRoomStateFromResponse(config.roomResponse!!, source)
        } else {
            val source1 = LiveRoomMapper.toLiveRoom(
                openLiveResponse,
                source?.oldRoomId ?: "",
                source?.recomId ?: ""
            )
            repo.serverDataSource.getRoomStateFromRoom(source1)
        }
        val it = roomStateFromResponse.roomState
        val message: String
        if (it is RoomState.Success) {
            val room = it.room
            // The response may be null. In that case isOwner3 below is false.
            val it2 = roomStateFromResponse.response
            scope.launch {
                val roomC = openLiveResponse.rtc_server?.channel_id
                val isOwner3 = it2 != null && LiveRoomMapper.isOwner3RoomResponse(
                    it2,
                    repo.userSession.userInfo.userId
                )
                val oldRoomId = source?.oldRoomId ?: ""
                repo.enterRoom(it2, roomC, "enter_live_room", true, isOwner3, oldRoomId)
                repo.roomStateFlow.emit(room)
            }
            // Only the mapped path is re-resolved with the ext data. With a preloaded response,
            // the state already checked above is reused as is.
            val t = if (config.roomResponse == null) {
                repo.serverDataSource.getRoomStateWithExt(room, source, extBean).roomState
            } else {
                it
            }
            if (t is RoomState.Success) {
                val imRoomId = room.imRoomId
                LogFactory.getLogger().logVerbose(repo.TAG, "mode_" + mode + " -> enterLiveRoom :: imRoomId = " + imRoomId)
                // A blank IM id falls through to the error result, even though the enterRoom
                // launch above has already started.
                if (!imRoomId.isBlank()) {
                    scope.launch {
                        // The config chat room id was already removed at the start, so it is not
                        // removed twice.
                        if (imRoomId != roomChatRoomId) {
                            repo.imDataSource.removeKey(imRoomId)
                        }
                        // Room info is updated only on the mapped path.
                        if (config.roomResponse == null) {
                            repo.updateRoomInfo(room)
                        }
                    }
                    return RoomState.Success(room)
                }
                message = "im_room_id_is_blank"
            } else {
                // When the ext pass fails, the config chat room id is marked join_failed.
                if (!StringUtils.isBlankOrNull(roomChatRoomId)) {
                    repo.imDataSource.putString(roomChatRoomId ?: "", "join_failed")
                }
                message = if (t is RoomState.Error) t.reason.toString() else "room_state_not_open"
            }
        } else {
            message = if (it is RoomState.Error) it.reason.toString() else "room_state_not_open"
        }
        // Every failure path ends here, logging the reason before returning it as an Error.
        LogFactory.getLogger().logDebug(repo.TAG, "enterLiveRoom :: error, message = " + message + ", mode = " + mode + ", roomId = " + roomId)
        return RoomState.Error(message)
    }
}
