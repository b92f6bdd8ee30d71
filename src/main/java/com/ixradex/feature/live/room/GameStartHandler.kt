/*
 * For an Angel7RoomFragment, each non-null game start adds a game fragment from its URL, ids,
 * width and height, then removes the audio fragment; null emissions do nothing.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import kotlinx.coroutines.flow.FlowCollector

internal class GameStartHandler(
    private val fragment: Angel7RoomFragment
) : FlowCollector<LiveGameStart?> {

    override suspend fun emit(value: LiveGameStart?) {
        handleGameStart(value)
    }

    private suspend fun handleGameStart(start: LiveGameStart?) {
        if (start != null) {
            fragment.addGameFragment(start.gameUrl, start.gameId, start.gameRoomId, start.width, start.height)
            fragment.removeAudioFragment()
        }
    }
}
