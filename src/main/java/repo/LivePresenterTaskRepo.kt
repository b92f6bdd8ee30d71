/*
 * Declares loading a host's matchmaker task state and observing live events.
 */
package repo

import YB.f_2
import app.live.event.LiveEvent
import app.matchmaker.MatchMakerState

interface LivePresenterTaskRepo {

    suspend fun getLiveTask(isSelf: Boolean, hostId: String): MatchMakerState

    fun observeTask():f_2<LiveEvent>
}
