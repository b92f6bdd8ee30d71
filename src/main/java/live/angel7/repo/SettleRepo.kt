/*
 * Declares a suspending call that fetches settlement information and returns it as a UiState.
 */
package live.angel7.repo

import live.angel.model2.UiState

interface SettleRepo {

    /**
     * 获取结算信息
     */
    suspend fun settleInfo(
        memberId: Long,
        liveId: Long,
        mode: Int,
        action: String
    ): UiState
}
