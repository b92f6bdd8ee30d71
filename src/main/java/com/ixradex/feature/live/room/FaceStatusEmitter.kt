package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

class FaceStatusEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<Triple<Int, Boolean, String>> {

    /**
     * Forwards the triple unchanged; its order must match updateFaceStatus parameters.
     */
    override suspend fun emit(value: Triple<Int, Boolean, String>) {
        fragment.mFaceStatusViewModel.updateFaceStatus(value.first, value.second, value.third)
    }
}
