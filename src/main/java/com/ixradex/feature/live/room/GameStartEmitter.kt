/*
 * Logs each non-null game-start value from a flow and passes its owner, game, room, source and
 * start-type fields to the fragment so it can add a game fragment.
 */
package com.ixradex.feature.live.room

import app.res3.LiveRoomLogTag
import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import kotlinx.coroutines.flow.FlowCollector

internal class GameStartEmitter(
    private val fragment: RelationRoomFragment
) : FlowCollector<LiveGameStart?> {

    override suspend fun emit(liveGameStart: LiveGameStart?) {
        // Null values are ignored, so nothing is added.
        if (liveGameStart != null) {
            LiveRoomLogTag.logTag.logDebug(
                RelationRoomFragment.TAG,
                "mRoomViewModel.gamingInfo $liveGameStart"
            )
            fragment.addGameFragmentCoroutine(
                liveGameStart.gameOwnerId, liveGameStart.gameId,
                liveGameStart.gameRoomId, liveGameStart.source, liveGameStart.startType
            )
        }
    }
}
