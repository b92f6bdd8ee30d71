/*
 * Suspends while collecting the operate-state flow, passing each value to OperateStateCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun operateStateCoroutine(fragment: MatchmakingRoomFragment) {
    fragment.mRoomOperateViewModel.operateStateFlow().collect(OperateStateCollector(fragment))
}
