/*
 * Collects room avatar info into AutoBellaVexEmitter until the flow ends.
 */
package com.ixradex.feature.live.room

// 满足条件时自动申请上麦
private suspend fun MatchmakingRoomFragment.collectAutoBellaVex() {
    mRoomViewModel.avatarInfoFlow().collect(AutoBellaVexEmitter(this@collectAutoBellaVex))
}
