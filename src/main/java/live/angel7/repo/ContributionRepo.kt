/*
 * Declares a suspending query for the contribution values users have given to the role shown
 * above, paged and sorted by the caller's values, with null as the no-result case.
 */
package live.angel7.repo

import com.ixradex.feature.live_angel7.room.stage.datasource.ContributionResponse

interface ContributionRepo {
    /**
     * 用户在 上方展示的角色 的贡献值
     */
    suspend fun contribution(
        roomId: Long,
        liveId: Long,
        mode: Int,
        angelId: String?,
        sort: String,
        page: Int,
    ): ContributionResponse?
}
