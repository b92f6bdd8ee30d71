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
    val roomUpdates: StateFlow<LiveRoom>

    /**
     * Plain Flow, unlike room, so a collector has no current value until one is emitted.
     */
    val mode: Flow<Int>

    val source: Flow<String>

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

        /**
         * Plain Flow, so no current value until one is emitted.
         */
        val cameraStatus : Flow<Boolean>

    val notices: Flow<Pair<String, Int>>

    /** 信令/连接事件。 */
    val signalEvent: Flow<ConnectionEvent>

    val interaction: Flow<OptionalTextEvent>

    suspend fun updateSeats(seats: List<RoomMember>)

    suspend fun refreshRoomState()

    /**
     * scene and endCall have no defaults; a caller that skips the earlier defaulted flags must
     * pass them by name.
     */
    suspend fun exitLiveRoom(data: LiveRoom,notifyServer:Boolean=true, stopLocalStream: Boolean = true,stopVideo:Boolean = true, scene:String, endCall:Boolean)

    suspend fun checkRoomAccess(data: LiveRoom, roles: Array<String>, options:Int,password:Boolean, retry:Int, timeout:Int):Boolean

    /**
     * The Boolean results of these three calls are returned to the caller, not exposed on any flow
     * here.
     */
    fun switchCamera():Boolean

    fun setAudioMuted(isMuted:Boolean):Boolean

    fun toggleMic(isMicOpen:Boolean):Boolean

    suspend fun createRoom(anchor: Int,data: ExtBean,push:Boolean): LiveRoom

    suspend fun reconnectRoom(data: LiveRoom)

    suspend fun updateSeat(info: RoomMember)

    /**
     * 更新直播间信息。
     */
    suspend fun updateRoom(data: LiveRoom, source: String = ""): LiveRoom

    suspend fun kickUser(targetUserId:Long,code:Int)

    suspend fun requestSeatChange(currentPosition: Int, userId: Long, targetUserId: Long, config: LiveRoomConfig2):RoomState

    suspend fun sendChatMessage(message:String,messageId:Long,currentType:String)

    /**
     * 加入直播间。
     */
    suspend fun joinLiveRoom(context: LiveRoom,liveType: Int, password: String,source:String,current: Boolean,isFinal: Boolean, ):ApplyState

    suspend fun startLive(data: LiveRoom, str: String, type: Int, srt: String, mode: Int, speak: Boolean, check: Boolean): Boolean

    suspend fun verifyRoomPassword(min: String, data: LiveRoom): Boolean

    /**
     * userId defaults to null when not given.
     */
    suspend fun setVideoMasked(isShowing: Boolean, userId: String? = null)

    suspend fun checkEnterPermission(data: LiveRoom, type: Int, password: String, anchor: String): Boolean

    fun playEffect(effectId:Int,file:String,startPositionMs:Int,loopCount:Boolean)

}
