package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import kotlinx.coroutines.flow.FlowCollector

class LiveDispatcherEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<LiveDispatcherUiBean> {

    override suspend fun emit(value: LiveDispatcherUiBean) {
        // Values arriving while the binding is null are dropped, not queued.
        fragment._binding?.liveDispatcherView?.show(value)
    }
}
