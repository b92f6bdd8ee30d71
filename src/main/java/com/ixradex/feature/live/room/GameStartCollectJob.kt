/*
 * Collects the view model's game start flow, passing each value to a GameStartCollector.
 */
package com.ixradex.feature.live.room

internal class GameStartCollectJob(private val fragment: LiveRoomFragment) {
    suspend fun start() {
        fragment.mRoomViewModel.getGameStart().collect(GameStartCollector(fragment))
    }
}
