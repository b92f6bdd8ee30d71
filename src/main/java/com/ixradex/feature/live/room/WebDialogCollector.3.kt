package com.ixradex.feature.live.room

/**
 * Suspends until the URL flow completes or the caller is cancelled.
 */
internal suspend fun RelationRoomFragment.webDialogCollector() =
    mRoomViewModel.webDialogUrlFlow()
        .collect(WebDialogEmitter(this))
