/*
 * Suspends while collecting the mode-control flow, passing each message to ModeControlCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun modeControlCoroutine(fragment: MatchmakingRoomFragment) {
    fragment.mRoomViewModel.modeControlFlow().collect(ModeControlCollector(fragment))
}
