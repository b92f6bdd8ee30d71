/*
 * Forwards each non-null seat-2 member to the fragment's video member UI, only while videoMicSeat
 * is 2; null or other-seat emissions are dropped.
 */
package com.ixradex.feature.live.relation.room.stage.video

import kotlinx.coroutines.flow.FlowCollector
import live.uibean.LiveRelationStageMicMemberUiBean

internal class MicSeatTwoCollector(
    private val fragment: LiveRelationStageGuestFragment
) : FlowCollector<LiveRelationStageMicMemberUiBean?> {
    override suspend fun emit(value: LiveRelationStageMicMemberUiBean?) {
        handleMicSeatTwo(value)
    }

    private fun handleMicSeatTwo(e: LiveRelationStageMicMemberUiBean?) {
        e ?: return
        if (fragment.videoMicSeat == 2) {
            fragment.handleVideoMemberInfoUi(e)
        }
    }
}
