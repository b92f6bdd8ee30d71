/*
 * Handles a (String, Int) pair: when the adapter exists and already has seats, it calls
 * handleAudioMicfootprints with both parts at once. Otherwise it only sets mHandleFollowFootprints
 * and discards the pair, so the values themselves are not kept.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.FlowCollector

class FollowFootprintsCollector(val fragment: JalraLorFragment) : FlowCollector<Pair<String, Int>> {

    override suspend fun emit(value: Pair<String, Int>) {
        if (fragment.audioListAdapter != null) {
            val seats = fragment.audioListAdapter?.getSeats()
            if (!seats.isNullOrEmpty()) {
                fragment.handleAudioMicfootprints(value.first, value.second)
            } else {
                // Seats not loaded yet: remember to handle the footprints later.
                fragment.mHandleFollowFootprints.set(true)
            }
        } else {
            fragment.mHandleFollowFootprints.set(true)
        }
    }
}
