/*
 * Declares the contract of a live room session. Callers collect flows for room info, status, mode,
 * connection, seats, events, notices and camera state. They change the room through calls that
 * update seats, update or reconnect the room, or leave it. Room info is exposed both through
 * observeRoom and through roomUpdates, and each is a StateFlow that may hold null.
 */
package live.repo

import app.live.event.LiveEvent
import app.live.event.OptionalTextEvent
import app.live.room.ApplyState
import app.live.room.ConnectionState
import app.live.room.LiveRoomConfig2
import app.live.room.RoomMember
import app.live.room.RoomState
import rtcmodel.ConnectionEvent
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * 直播间服务。
 */
interface LiveRoomService {
    /**
     * 直播间状态流。
     */
    val status: Flow<RoomState>
    /**
     * 直播间信息流。
     */
    fun observeRoom(): StateFlow<LiveRoom?>

    /**
     * 直播间信息的另一条状态流。
     */
    val roomUpdates: StateFlow<LiveRoom?>

    val mode: Flow<Int>

    /**
     * 连接状态流。
     */
    val connectionState: Flow<ConnectionState>

    /**
     * 麦位列表。
     */
    val seats: Flow<List<RoomMember>>

    fun observeSelfSeat(): Flow<RoomMember?>
    /**
     * 直播间事件流。
     */
    val event: Flow<LiveEvent>

        val cameraStatus : Flow<Boolean>

    val notices: Flow<Pair<String, Int>>

    /** 信令/连接事件。 */
    val signalEvent: Flow<ConnectionEvent>

    val interaction: Flow<OptionalTextEvent>

    suspend fun updateSeats(seats: List<RoomMember>)

    /**
     * scene and endCall have no defaults, so a caller that skips any defaulted flag must pass them
     * by name.
     */
    suspend fun exitLiveRoom(data: LiveRoom,notifyServer:Boolean=true, stopLocalStream: Boolean = true,stopVideo:Boolean = true, scene:String, endCall:Boolean)

    /**
     * Unlike the room calls, these return at once with a Boolean instead of suspending.
     */
    fun switchCamera():Boolean

    fun toggleMic(isMicOpen:Boolean):Boolean

    suspend fun reconnectRoom(data: LiveRoom)

    suspend fun updateSeat(info: RoomMember)

    /**
     * 更新直播间信息。
     */
    suspend fun updateRoom(data: LiveRoom, source: String = ""): LiveRoom?

    fun playEffect(effectId:Int,file:String,startPositionMs:Int,loopCount:Boolean)

}
