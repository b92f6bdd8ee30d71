package app.live.repo

import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import com.obrovan.core.liveroom.repo.bean.LiveRoomExtAnniversary
import com.obrovan.core.liveroom.repo.datasource.server.response.VideoRoomBaseExtendBean
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.Flow

/**
 * 直播房间仓库接口
 * 提供直播房间相关的数据操作功能，包括头像框、房间信息更新和房间扩展信息
 */
interface LiveRoomRepo {

    /**
     * 观察头像框更新
     *
     */
    fun observeAvatarDecorates(): Flow<List<AvatarDecorateUpdate>>

    /**
     * 更新直播房间信息
     *
     * @param roomInfo 直播房间详细信息
     */
    suspend fun updateRoomInfo(roomInfo: LiveRoom, roomId: String, desc: String, roomImage: String)

    /**
     * 观察直播房间扩展信息
     *
     */
    fun observeRoomBaseExt(): Flow<VideoRoomBaseExtendBean?>

    /**
     * 获取房间纪念日
     * @param liveId 直播ID
     * @param roomId 房间ID
     * @param liveMode 直播模式
     * @return 房间纪念日扩展信息
     */
    suspend fun getRoomAnniversary(liveId: String, roomId: String, liveMode: Int): LiveRoomExtAnniversary?
}
