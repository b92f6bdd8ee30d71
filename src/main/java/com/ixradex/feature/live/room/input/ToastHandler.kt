package com.ixradex.feature.live.room.input

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows a toast message in the fragment.
 */
internal class ToastHandler(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<String> {

    /**
     * Each message is shown unchanged, with no filtering or dedup here.
     */
    override suspend fun emit(value: String) {
        fragment.showToast(value)
    }
}
