package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import kotlinx.coroutines.flow.FlowCollector

internal class GameStartCollector(private val fragment: LiveRoomFragment) : FlowCollector<LiveGameStart?> {
    override suspend fun emit(value: LiveGameStart?) {
        onGameStart(value)
    }

    suspend fun onGameStart(gameStart: LiveGameStart?) {
        // Null emissions are ignored.
        val start = gameStart ?: return
        // The game fragment is added before the audio fragment is removed.
        fragment.addGameFragment(start.gameId, start.gameRoomId, start.gameOwnerId, start.source, start.startType)
        fragment.removeAudioFragment()
    }
}
