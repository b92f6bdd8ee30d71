/*
 * Collects operate states from the operate view model, not the room one, into
 * OperateStateCollector.
 */
package com.ixradex.feature.live.room

// operate
internal suspend fun LiveRoomFragment.collectOperateState() {
    mRoomOperateViewModel.operateStateFlow().collect(OperateStateCollector(this))
}
