/*
 * Syncs the video switch button from auto-invite triples whose third value equals the fragment's
 * video mic seat.
 */
package com.ixradex.feature.live.relation.room.stage.video

import kotlinx.coroutines.flow.FlowCollector

class VideoMicSeatCollector(
    private val fragment: LiveRelationStageGuestFragment,
) : FlowCollector<Triple<Int, Int, Int>> {

    override suspend fun emit(value: Triple<Int, Int, Int>) {
        onMicSeatChanged(value)
    }

    suspend fun onMicSeatChanged(it: Triple<Int, Int, Int>) {
        with(fragment) {
        if (it.third != videoMicSeat) {
            return@with
        }
        // A second value of 0 opens the switch and any other value closes it, e.g. (5, 0, seat)
        // opens and (5, 1, seat) closes.
        binding?.switchButton?.setOpened(it.second == 0)
    }
    }
}
