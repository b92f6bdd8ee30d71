package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import kotlinx.coroutines.flow.FlowCollector

internal class LiveDispatcherEmitter(private val fragment: RelationRoomFragment) :
    FlowCollector<LiveDispatcherUiBean> {
    /**
     * Each value is passed straight to the dispatcher view on the collecting coroutine.
     */
    override suspend fun emit(value: LiveDispatcherUiBean) {
        renderDispatcher(value)
    }

    /**
     * Once the view binding is cleared, values are dropped without error.
     */
    private fun renderDispatcher(bean: LiveDispatcherUiBean) {
        fragment._binding?.liveDispatcherView?.show(bean)
    }
}
