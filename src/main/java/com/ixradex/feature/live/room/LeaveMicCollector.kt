/*
 * Sends leave-mic events to the room fragment's leave-mic dialog. The suspend function and the
 * collector class do this for two fragment types. The extension functions instead pass view-model
 * flow values to LeaveMicEmitter.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import exitroom.LeaveMicInfo

internal suspend fun LeaveMicCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.leaveMicFlow().collect(LeaveMicConsumer(fragment))
}

internal class LeaveMicCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<LeaveMicInfo> {
    override suspend fun emit(value: LeaveMicInfo) {
        showLeaveMic(value)
    }

    private fun showLeaveMic(value: LeaveMicInfo) {
        fragment.showLeaveMicDialog(value)
    }
}

/**
 * Suspends until the k2 flow ends or the calling coroutine is cancelled, handing each value to a
 * new LeaveMicEmitter for this fragment.
 */
suspend fun MatchmakingRoomFragment.collectLeaveMic() {
    mRoomViewModel.k2().collect(LeaveMicEmitter(this))
}

suspend fun RelationRoomFragment.collectLeaveMic() {
        mRoomViewModel.giftEventFlow.collect(LeaveMicEmitter(this))
}
