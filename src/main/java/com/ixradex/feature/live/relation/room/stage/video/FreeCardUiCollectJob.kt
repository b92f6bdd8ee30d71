package com.ixradex.feature.live.relation.room.stage.video

/**
 * Collects the free-card flow, suspending until it ends or is cancelled.
 */
suspend fun LiveRelationStageGuestFragment.FreeCardUiCollectJob() {
        mFreeCardViewModel.getFreeCardFlow().collect(FreeCardUiCollector(this))

    }
