/*
 * Opens the game view when the room view model reports a game start. Null emissions are ignored;
 * otherwise the game fragment is added and then the audio fragment is removed.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import kotlinx.coroutines.flow.FlowCollector

suspend fun Angel7RoomFragment.GameStartCollector(): Unit = mRoomViewModel.getGameStart().collect(GameStartHandler(this))

internal class GameStartCollector(private val fragment: LiveRoomFragment) : FlowCollector<LiveGameStart?> {
    override suspend fun emit(value: LiveGameStart?) {
        onGameStart(value)
    }

    suspend fun onGameStart(gameStart: LiveGameStart?) {
        // Because of the early return, a null also leaves the audio fragment in place.
        val start = gameStart ?: return
        AddGameFragmentAction(start.gameOwnerId, fragment, start.gameId, start.gameRoomId, start.source, start.startType).run()
        fragment.removeAudioFragment()
    }
}

internal suspend fun RelationRoomFragment.gameStartCollector(): Unit =
    mRoomViewModel.getGameStart()
        .collect(GameStartEmitter(this))
