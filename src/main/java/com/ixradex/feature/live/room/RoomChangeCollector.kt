/*
 * Collects the view model's live-room flow into a RoomChangeEmitter bound to this fragment.
 */
package com.ixradex.feature.live.room

internal suspend fun RelationRoomFragment.roomChangeCollector() =
    mRoomViewModel.liveRoomFlow()
        .collect(RoomChangeEmitter(this))
