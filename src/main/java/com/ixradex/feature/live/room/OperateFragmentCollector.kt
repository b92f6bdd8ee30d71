/*
 * Drives the operate menu from emitted results. An Empty result hides the menu, and a Success
 * result shows it with the data it carries.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import operate.LiveOperateResult

/**
 * 操作Fragment收集器
 * 用于处理显示和隐藏操作菜单事件
 */
class OperateFragmentCollector(
    private val fragment: RelationRoomFragment
) : FlowCollector<LiveOperateResult> {

    override suspend fun emit(value: LiveOperateResult) {
        onOperateStateChanged(value)
    }

    private suspend fun onOperateStateChanged(operateResult: LiveOperateResult) {
        // Values are not deduplicated, so repeated Empty or Success results call hide or show
        // again each time.
        when (operateResult) {
            is LiveOperateResult.Empty -> {
                // 隐藏操作菜单
                fragment.hideOperateFragment()
            }
            is LiveOperateResult.Success -> {
                // 显示操作菜单
                fragment.showOperateFragment(operateResult.data)
            }
        }
    }
}
