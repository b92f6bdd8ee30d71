/*
 * Suspends while feeding titleFlow values to a fragment-bound TitleCollector.
 */
package com.ixradex.feature.live.room

/**
 * functional_group: 收集标题文本并绑定到标题组件。
 */
internal suspend fun LiveRoomFragment.collectTitle() {
    mRoomViewModel.titleFlow().collect(TitleCollector(this))
}
