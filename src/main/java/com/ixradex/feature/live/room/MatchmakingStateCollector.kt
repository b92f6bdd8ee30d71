/*
 * Collects the matchmaking end-popup flow into MatchmakingRoomDownMicEmitter until it ends.
 */
package com.ixradex.feature.live.room

internal suspend fun MatchmakingRoomFragment.collectMatchmakingState() {
    mMatchmakingViewModel.getEndPopupFlow().collect(MatchmakingRoomDownMicEmitter(this@collectMatchmakingState))
}
