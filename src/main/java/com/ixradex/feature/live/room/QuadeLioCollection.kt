/*
 * Feeds quadeLioFlow values to a QuadeLioCollector bound to this fragment.
 */
package com.ixradex.feature.live.room

/**
 * functional_group: 收集礼物面板事件并驱动面板展示。
 * feature: 创建或切换礼物面板，并处理面板状态保护与异常。
 */
internal suspend fun LiveRoomFragment.collectQuadeLio() {
    mRoomViewModel.quadeLioFlow().collect(QuadeLioCollector(this))
}
