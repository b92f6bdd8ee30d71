/*
 * Converts the entrance API response into an entrance state. The entrance shows the server's icon
 * only when the request succeeds and the returned detail has showEntrance set. A null response, a
 * failed request, missing data or a missing detail all give Hidden.
 */
package talretor.repo

import app.talretor.TalreTorEntranceState
import talretor.api.TalreTorApi

/**
 * 猜拳游戏入口仓库实现
 */
class TalreTorEntranceRepoImpl(
    private val datasource: TalreTorApi
) : GameRoomTokenSource {

    override suspend fun fetchToken(roomId: String, currentUid: String, targetUid: String): TalreTorEntranceState {
        // 请求入口信息
        val response = datasource.fetchEntrance(roomId, currentUid, targetUid).await(true, false)

        // 检查响应是否成功
        return if (response != null && response.isSuccessful) {
            val entranceDetail = response.data()?.entranceDetail

            // 检查 entranceDetail 是否存在且 showEntrance 为 true
            if (entranceDetail != null && entranceDetail.showEntrance) {
                TalreTorEntranceState.Show(entranceDetail.icon)
            } else {
                TalreTorEntranceState.Hidden
            }
        } else {
            // 请求失败时隐藏入口
            TalreTorEntranceState.Hidden
        }
    }
}
