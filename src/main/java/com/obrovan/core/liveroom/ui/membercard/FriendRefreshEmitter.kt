/*
 * Reacts to live-room refresh pairs by asking the card's view model to reload friend state for the
 * shown target.
 */
package com.obrovan.core.liveroom.ui.membercard

import kotlinx.coroutines.flow.FlowCollector

/**
 * 好友刷新事件收集发射器
 *
 * 监听直播间事件，当需要刷新好友状态时触发重新加载
 *
 * @property dialog 绑定的直播会员卡详情弹窗对象
 */
internal class FriendRefreshEmitter(
    private val dialog: LiveMemberCardDialog
) : FlowCollector<Pair<Boolean, Boolean>?> {
    
    /**
     * 处理刷新事件触发
     * 
     * @param value 事件数据对 (pair的第二个元素指示是否需要刷新)
     */
    override suspend fun emit(value: Pair<Boolean, Boolean>?) {
        // 仅当事件指示需要刷新好友状态时执行刷新
        if (value?.second == true) {
            // Null events and pairs whose second flag is false are dropped.
            dialog.viewModel.refreshFriendState(dialog.targetId)
        }
    }
}
