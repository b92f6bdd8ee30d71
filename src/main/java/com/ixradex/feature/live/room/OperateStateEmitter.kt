/*
 * For an Angel7 room, shows the operate fragment with a Success result's data and hides it on
 * Empty.
 */
package com.ixradex.feature.live.room

import operate.LiveOperateResult
import kotlinx.coroutines.flow.FlowCollector

class OperateStateEmitter(private val fragment: Angel7RoomFragment) : FlowCollector<LiveOperateResult> {
    override suspend fun emit(value: LiveOperateResult) = handleOperateState(value)

    private suspend fun handleOperateState(value: LiveOperateResult) {
        // Any other result kind falls through the when and changes nothing.
        when (value) {
            is LiveOperateResult.Success -> fragment.showOperateFragment(value.data)
            is LiveOperateResult.Empty -> fragment.hideOperateFragment()
        }
    }
}
