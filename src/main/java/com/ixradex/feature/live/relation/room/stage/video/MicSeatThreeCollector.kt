/*
 * Forwards each non-null seat-3 member to the fragment's video member UI, only while videoMicSeat
 * is 3; null or other-seat emissions are dropped.
 */
package com.ixradex.feature.live.relation.room.stage.video

import kotlinx.coroutines.flow.FlowCollector
import live.uibean.LiveRelationStageMicMemberUiBean

internal class MicSeatThreeCollector(
    private val fragment: LiveRelationStageGuestFragment
) : FlowCollector<LiveRelationStageMicMemberUiBean?> {
    override suspend fun emit(value: LiveRelationStageMicMemberUiBean?) {
        handleMicSeatThree(value)
    }

    private fun handleMicSeatThree(e: LiveRelationStageMicMemberUiBean?) {
        e ?: return
        if (fragment.videoMicSeat == 3) {
            fragment.handleVideoMemberInfoUi(e)
        }
    }
}
