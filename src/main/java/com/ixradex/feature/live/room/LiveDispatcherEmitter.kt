/*
 * Shows each dispatcher UI bean in the fragment's liveDispatcherView. Both variants read _binding
 * on every emission, so a value that arrives after the binding is cleared, or while the view is
 * absent, is dropped without error.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import kotlinx.coroutines.flow.FlowCollector

class LiveDispatcherEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<LiveDispatcherUiBean> {

    override suspend fun emit(value: LiveDispatcherUiBean) {
        fragment._binding?.liveDispatcherView?.show(value)
    }
}

internal fun LiveDispatcherEmitter(fragment: RelationRoomFragment): FlowCollector<LiveDispatcherUiBean> = object : FlowCollector<LiveDispatcherUiBean> {
    override suspend fun emit(value: LiveDispatcherUiBean) {
        renderDispatcher(value)
    }

    private fun renderDispatcher(bean: LiveDispatcherUiBean) {
        fragment._binding?.liveDispatcherView?.show(bean)
    }
}
