/*
 * Passes each dispatcher UI bean to the Angel7RoomFragment's dispatcherView, and does nothing when
 * the binding or that view is null.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import kotlinx.coroutines.flow.FlowCollector

class DispatcherHandler(val fragment: Angel7RoomFragment) : FlowCollector<LiveDispatcherUiBean> {
    override suspend fun emit(value: LiveDispatcherUiBean) {
        handleDispatcher(value)
    }

    private fun handleDispatcher(bean: LiveDispatcherUiBean) {
        fragment._binding?.dispatcherView?.show(bean)
    }
}
