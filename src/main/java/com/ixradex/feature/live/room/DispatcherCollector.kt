/*
 * Shows each dispatcher UI bean in the fragment's dispatcherView. The extension starts collection
 * with a DispatcherHandler, and the class does the same job for a LiveRoomFragment.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集流式数据，Dispatcher流。
 */
suspend fun Angel7RoomFragment.DispatcherCollector() = mRoomViewModel.dispatcherFlow().collect(DispatcherHandler(this))

internal class DispatcherCollector(private val fragment: LiveRoomFragment) : FlowCollector<LiveDispatcherUiBean> {
    override suspend fun emit(value: LiveDispatcherUiBean) {
        onDispatcherUpdated(value)
    }

    suspend fun onDispatcherUpdated(uiBean: LiveDispatcherUiBean) {
        // The safe calls make an emission a no-op when the binding is gone or has no
        // dispatcherView.
        fragment._binding?.dispatcherView?.show(uiBean)
    }
}
