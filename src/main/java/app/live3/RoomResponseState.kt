package app.live3

import app.live.room.RoomState
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse

/**
 * 直播间返回 + 直播间状态数据
 */
data class RoomResponseState(val roomInfo: OpenLiveResponse?, val roomState: RoomState)
