package singleteam

import app.live.room.RoomMember
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.core.liveroom.repo.bean.SingleTeamInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import message.ChatMessage
import java.io.File

/**
 * 单身团接口数据源
 */
interface SingleTeamRepo {

    /**
     * 直播间的状态流
     * */
    fun getLiveRoomFlow() : StateFlow<LiveRoom?>

    /**
     * IM消息流
     * */
    fun getImStateFlow() : Flow<ChatMessage>

    /**
     * 当前房间用户
     * */
    fun getCurrentUser(): RoomMember?

    /**
     * 获取单身牵线等级信息等
     * */
    suspend fun getSingleTeamInfo() : SingleTeamInfo?

    /**
     * 加入单身团
     * */
    suspend fun joinSingleTeam(extBean: ExtBean?): SingleTeamInfo?

    /**
     * 判断是否关注
     * */
    suspend fun checkFollowStatus(extBean: ExtBean? ,callback: (Boolean) -> Unit)

    /**
     *上传头像
     * */
    suspend fun updateSingleTeamAvatar(file: File): Boolean

    /**
     * 获取是否麦上
     */
    fun isMemberInRoom(): Boolean
}
