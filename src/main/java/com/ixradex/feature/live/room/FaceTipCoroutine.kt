/*
 * Suspends while collecting the no-face flow, passing each value to FaceTipCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun faceTipCoroutine(fragment: MatchmakingRoomFragment) {
    fragment.mRoomViewModel.noFaceFlow().collect(FaceTipCollector(fragment))
}
