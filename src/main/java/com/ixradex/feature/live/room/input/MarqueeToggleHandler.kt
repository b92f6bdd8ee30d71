/*
 * Collector that drives the binding's marquee view from marquee toggle values.
 */
package com.ixradex.feature.live.room.input

import kotlinx.coroutines.flow.FlowCollector

/**
 * Starts the marquee view when toggled on.
 */
internal class MarqueeToggleHandler(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // A false value is ignored and does not stop the marquee.
        if (value) {
            fragment.mBinding.marqueeView.startMarquee()
        }
    }
}
