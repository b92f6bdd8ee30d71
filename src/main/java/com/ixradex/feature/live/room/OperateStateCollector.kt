/*
 * Routes operate results to show or hide a room's operate fragment. Success shows its data, Empty
 * hides it, and any other result is ignored. Angel7 rooms reuse OperateStateEmitter, while live
 * and matchmaking rooms get their own collectors here.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import operate.LiveOperateResult

internal suspend fun Angel7RoomFragment.OperateStateCollector() {
    mRoomOperateViewModel.operateStateFlow().collect(OperateStateEmitter(this))
}

class OperateStateCollector(private val fragment: LiveRoomFragment) :
    FlowCollector<LiveOperateResult> {
    override suspend fun emit(value: LiveOperateResult) {
        handleOperateState(value)
    }

    private suspend fun handleOperateState(value: LiveOperateResult) {
        if (value is LiveOperateResult.Empty) {
            fragment.hideOperateFragment()
        } else if (value is LiveOperateResult.Success) {
            fragment.showOperateFragment(value.data)
        }
    }
}

fun OperateStateCollector(fragment: MatchmakingRoomFragment): FlowCollector<LiveOperateResult> = object : FlowCollector<LiveOperateResult> {

    override suspend fun emit(operateResultMsg: LiveOperateResult) {
        // The two checks are independent, and a result matches at most one of them.
        operateResultMsg.takeIf { it is LiveOperateResult.Empty }?.let {
            fragment.hideOperateFragment()
        }
        operateResultMsg.takeIf { it is LiveOperateResult.Success }?.let {
            // The cast cannot fail because takeIf has already checked the type.
            val operate = it as LiveOperateResult.Success
            fragment.showOperateFragment(operate.data)
        }
    }
}
