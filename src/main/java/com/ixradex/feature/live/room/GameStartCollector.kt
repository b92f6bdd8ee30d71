package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each game start emitted by the flow is handled by GameStartHandler.
 */
suspend fun Angel7RoomFragment.GameStartCollector() = mRoomViewModel.gameStartFlow().collect(GameStartHandler(this))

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

/**
 * Suspends until the game start flow completes or the caller is cancelled.
 */
internal suspend fun RelationRoomFragment.gameStartCollector() =
    mRoomViewModel.gameStartFlow()
        .collect(GameStartEmitter(this))
