/*
 * Describes the live room held by its implementer. The room, its state, the active flag and the
 * members are exposed as StateFlows for readers to collect. Suspend functions send the room and
 * mic requests or replace the held data, and callers run them from coroutines. Only the member
 * lookups are plain functions.
 */
package live.datasource

import app.live.room.RoomMember
import app.live.room.RoomState
import app.live3.RoomResponseState
import app.live3.UpdateRoomResult
import network.ApiCall
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.request.HandleInvite
import com.obrovan.data.live.datasource.server.request.MicOperate
import com.obrovan.data.live.datasource.server.response.InviteResponse
import com.obrovan.data.live.datasource.server.response.LeaveRoomResponse
import com.obrovan.data.live.datasource.server.response.MicOperateResponse
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.data.live.datasource.server.response.RoomMemberBean
import kotlinx.coroutines.flow.StateFlow

/**
 * The live room as the server reports it: the room, its seats and members, the room state, and the
 * room and mic requests. LiveServerDataSourceImpl holds it; the room repositories read it.
 */
interface LiveDataSource {

    /**
     * Null stands for no room; as a StateFlow it gives each new collector the latest value at
     * once.
     */
    val liveRoom: StateFlow<LiveRoom?>

    fun getRoomState(): StateFlow<RoomState?>

    fun isActive(): StateFlow<Boolean>

    fun getLiveMembers(): StateFlow<List<RoomMember>>

    fun getCurrentMember(): StateFlow<RoomMember?>

    /**
     * Returns at once and is never null, unlike getActiveMember, which may give null.
     */
    fun getMyMember(): RoomMember

    fun getSelfMember(): RoomMember

    fun getActiveMember(): RoomMember?

    fun isActiveMember(memberId: String?): Boolean

    fun isMemberOnStage(memberId: String): Boolean

    /**
     * These return the ApiCall itself, leaving the caller to run it and read the response.
     */
    suspend fun handleInvite(request: HandleInvite): ApiCall<InviteResponse>

    suspend fun operateMic(request: MicOperate): ApiCall<MicOperateResponse>

    suspend fun updateMember(member: RoomMember)

    suspend fun updateMembers(members: List<RoomMember>, source: String)

    /**
     * Takes speakers as integers, unlike the string member ids used by isActiveMember and
     * isMemberOnStage.
     */
    suspend fun updateMembersMuteState(speakingUsers: Collection<Int>)

    suspend fun clearMembers()

    /**
     * Two overloads exist: this one takes an ExtBean and the isFromSocket flag, and the next takes
     * an EnterRoomExt with an ExtBean. Both yield a RoomResponseState.
     */
    suspend fun joinRoom(inputRoom: LiveRoom?, inputExtra: ExtBean?, isFromSocket: Boolean): RoomResponseState

    suspend fun joinRoom(inputRoom: LiveRoom?, inputExtra: EnterRoomExt?, bean: ExtBean?): RoomResponseState

    suspend fun joinRoomByResponse(data: OpenLiveResponse, inputExtra: EnterRoomExt?): RoomResponseState

    suspend fun getRoomInfo(inputRoom: LiveRoom): RoomResponseState

    suspend fun refreshRoom()

    suspend fun startLive(mode: Int): RoomResponseState

    suspend fun updateRoom(inputRoom: LiveRoom): UpdateRoomResult

    suspend fun updateLocalLiveRoom(liveRoom: LiveRoom?, source: String)

    suspend fun closeRoom(mode: Int, liveId: Long): ApiCall<Any>

    suspend fun leaveRoom(mode: Int, liveId: Long, roomId: Long): ApiCall<LeaveRoomResponse>

    /**
     * Builds a string-keyed map from the given member beans for the room; the list may be null.
     */
    suspend fun buildRoomMemberMap(room: LiveRoom, list: List<RoomMemberBean>?): HashMap<String, RoomMemberBean>
}
