package com.obrovan.core.liveroom.ui.membercard

import cardstate.FriendsState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 好友状态流收集发射器
 *
 * 监听好友列表状态变化，更新 UI 显示为空状态或已加载状态
 *
 * - Empty 状态：显示好友列表为空的状态
 * - Loaded 状态：显示已加载的好友数量和列表
 *
 * 仅在未显示添加好友布局时才更新好友 UI
 *
 * @property dialog 绑定的直播会员卡详情弹窗对象
 */
internal class FriendsStateEmitter(
    private val dialog: LiveMemberCardDialog
) : FlowCollector<FriendsState> {
    
    /**
     * 处理好友状态的变化事件
     * 
     * @param value 好友状态数据对象
     */
    override suspend fun emit(value: FriendsState) {
        // Only Empty and Loaded are handled; any other state leaves the UI unchanged.
        when (value) {
            is FriendsState.Empty -> {
                // 好友列表为空状态（仅在未显示添加好友布局时）
                if (!dialog.showAddFriendLayout) {
                    // A state that arrives while the add-friend layout shows is dropped, not
                    // queued, and only a later emission updates the list.
                    dialog.emptyFriends(value.reason)
                }
            }
            is FriendsState.Loaded -> {
                // 好友列表已加载 - 显示好友数量和列表（仅在未显示添加好友布局时）
                if (!dialog.showAddFriendLayout) {
                    dialog.hasFriends(value.count, value.friends)
                }
            }
        }
    }
}
