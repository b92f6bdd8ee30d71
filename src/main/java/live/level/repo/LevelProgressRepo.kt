/*
 * Provides wealth-level progress both as a stream of live-room control messages and as an
 * on-demand fetch.
 */
package live.level.repo

import app.live.level.bean.WealthLevelProgress
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import kotlinx.coroutines.flow.Flow

interface LevelProgressRepo {
    fun controlMsgs(): Flow<AbsControlMsg>
    suspend fun getWealthLevelProgress(source: Int, isInLive: Boolean): WealthLevelProgress?
}
