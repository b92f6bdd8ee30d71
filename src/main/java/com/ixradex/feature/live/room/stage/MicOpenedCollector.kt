package com.ixradex.feature.live.room.stage

import kotlinx.coroutines.flow.FlowCollector

internal class MicOpenedCollector(
    private val fragment: LiveRoomGuestFragment
) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        onMicOpenedState(value)
    }

    /**
     * Only the second element is read; the first is ignored.
     */
    suspend fun onMicOpenedState(state: Pair<Int, Int>) {
        // A second value of 0 means the mic is open
        fragment.mBinding.micStateView.setOpened(state.second == 0)
    }
}
