/*
 * Suspend contract for live-room sign-in, operating positions and the sign list, returned as typed
 * outcomes or a nullable bean.
 */
package app.live.operate

import com.ixradex.feature.live.room.bean.DaySignInfoBean
import operate.LiveOperateResult
import result.DaySignResult

interface LiveOperateDatasource {
    suspend fun liveDaySign(
        liveId: String,
        roomId: String,
        mode: Int,
        name: String
    ): DaySignResult

    suspend fun liveOperate(
        liveId: String,
        roomId: String,
        mode: Int
    ): LiveOperateResult

    suspend fun getLiveDaySignList(name: String): DaySignInfoBean?
}
