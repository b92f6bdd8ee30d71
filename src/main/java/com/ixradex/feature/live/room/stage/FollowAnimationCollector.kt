/*
 * On each follow event, waits one second, then plays the follow animation if the pair's first
 * value is a member on this fragment's mic.
 */
package com.ixradex.feature.live.room.stage

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class FollowAnimationCollector(private val fragment: LiveRoomGuestFragment) : FlowCollector<Pair<String?, Int>?> {
    override suspend fun emit(pair: Pair<String?, Int>?) {
        onFollowEvent(pair)
    }

    suspend fun onFollowEvent(pair: Pair<String?, Int>?) {
        if (pair == null) return
        // The mic check runs after the pause, and later events on this flow wait behind it.
        delay(1000L)
        if (fragment.mRoomViewModel.isMemberOnMic(fragment.micId.toString(), pair.first)) {
            fragment.playFollowAnimation(fragment._binding?.followAnimView)
        }
    }
}
