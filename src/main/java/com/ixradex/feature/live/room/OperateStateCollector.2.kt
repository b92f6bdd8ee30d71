package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import operate.LiveOperateResult

class OperateStateCollector(private val fragment: LiveRoomFragment) :
    FlowCollector<LiveOperateResult> {
    override suspend fun emit(value: LiveOperateResult) {
        handleOperateState(value)
    }

    private suspend fun handleOperateState(value: LiveOperateResult) {
        // Only Empty and Success act; any other result leaves the operate fragment as it is.
        if (value is LiveOperateResult.Empty) {
            fragment.hideOperateFragment()
        } else if (value is LiveOperateResult.Success) {
            fragment.showOperateFragment(value.data)
        }
    }
}
