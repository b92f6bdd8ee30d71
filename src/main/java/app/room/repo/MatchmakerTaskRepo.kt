/*
 * Declares a stream of refresh signals for matchmaker tasks and a one-shot fetch of a room's task.
 */
package app.room.repo

import com.ixradex.feature.live.room.stage.bean.MatchmakerTask
import kotlinx.coroutines.flow.Flow

interface MatchmakerTaskRepo {

    fun observeMatchmakerTaskUpdate(): Flow<Boolean>

    suspend fun requestMatchmakerTask(roomId: Long): MatchmakerTask?
}
