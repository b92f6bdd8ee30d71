package com.ixradex.feature.live.room

/**
 * Suspends until the game start flow completes or the caller is cancelled.
 */
internal suspend fun RelationRoomFragment.gameStartCollector() =
    mRoomViewModel.gameStartFlow()
        .collect(GameStartEmitter(this))
