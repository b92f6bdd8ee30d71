package com.ixradex.feature.live.relation.room.stage.video

/**
 * Feeds auto-invite triples to VideoMicSeatCollector, suspending while collecting.
 */
suspend fun LiveRelationStageGuestFragment.VideoMicSeatCollectJob() {
        mRoomGuestViewModel.autoInviteEventFlow.collect(VideoMicSeatCollector(this))

    }
