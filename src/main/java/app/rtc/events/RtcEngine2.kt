/*
 * Declares the contract of a channel-based audio and video engine: lifecycle calls, joining and
 * leaving a channel, local media controls, and a set of observable Flow streams for state, stats,
 * volume, errors and network quality. Callers get results either as Boolean returns or by
 * collecting these flows.
 */
package app.rtc.events

import app.live.room.ConnectionState
import app.live.room.RoomMember
import rtcmodel.ConnectionEvent
import app.rtc.params.UserRole
import app.rtc.params.JoinChannelParams
import kotlinx.coroutines.flow.Flow

interface RtcEngine2 {

    fun startEngine()

    fun stopAll()

    suspend fun release()

    /**
     * Only the member and channel parameters are required; the other three arguments have
     * defaults.
     */
    suspend fun joinChannel(
        roomMember: RoomMember,
        channelInfo: JoinChannelParams,
        roleConfig: Boolean = true,
        videoPublish: String = "",
        audioMix: Boolean = true,
    )

    // 退出频道
    suspend fun leaveChannel()

    // 设置用户昵称
    fun setUserName(name: String)

    fun observeEvents(): Flow<ConnectionState>

    /**
     * Each emission is a whole Set, so duplicate ids within one emission collapse.
     */
    suspend fun fetchOnlineUsers(): Flow<Set<Int>>

    /**
     * When omitted, forceDown defaults to true.
     */
    fun changeRole(role: UserRole, forceDown: Boolean = true)

    /**
     * 设置扬声器
     * @param enabled Boolean
     */
    fun setSpeakerOn(enabled: Boolean): Boolean

    /**
     * 设置麦克风状态
     * @param enableMic Boolean
     */
    fun mute(enableMic: Boolean): Boolean

    fun muteUser(
        toUser: RoomMember,
        disable: Boolean,
    )

    fun switchCamera(): Boolean

    fun subscribeStreams(ids: List<String>)

    fun playEffect(
        id: Int,
        path: String,
        loopTimes: Int,
        agoraPub: Boolean
    )

    fun startRecording(
        path: String,
        interval: Long,
        agoraPub: String,
    )

    fun observeStats(): Flow<ConnectionEvent>

    fun observeVolume(): Flow<Int>

    fun observeVideoSize(): Flow<Pair<Int, Int>>

    /**
     * The flow's element type is nullable, so collectors must handle null values.
     */
    fun observeError(): Flow<String?>

    fun observeSpeaking(): Flow<Boolean>

    fun observeNetworkQuality(): Flow<Int>

    fun observeUserVolumes(): Flow<Pair<String, Int>>

    /**
     * Read-only to callers; only implementations can change it.
     */
    val isJoinChannelInvoked: Boolean
}
