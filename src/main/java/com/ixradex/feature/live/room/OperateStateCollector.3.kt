package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import operate.LiveOperateResult

class OperateStateCollector(private val fragment: MatchmakingRoomFragment) :
    FlowCollector<LiveOperateResult> {

    override suspend fun emit(operateResultMsg: LiveOperateResult) {
        // Only Empty hides and only Success shows; any other result leaves the operate fragment as
        // it is.
        operateResultMsg.takeIf { it is LiveOperateResult.Empty }?.let {
            fragment.hideOperateFragment()
        }
        operateResultMsg.takeIf { it is LiveOperateResult.Success }?.let {
            val operate = it as LiveOperateResult.Success
            fragment.showOperateFragment(operate.data)
        }
    }
}
