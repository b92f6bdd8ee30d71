/*
 * Stores every emitted room, null included, in the view model, and rebuilds the fragment's views
 * only for a non-null room.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

internal class RoomChangeCollector(
    private val fragment: JalraLorFragment,
) : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        // The room is stored first, so it is already set when the views are built.
        fragment.viewModel.setLiveRoom(value)
        if (value != null) {
            fragment.initView()
        }
    }
}
