package com.ixradex.feature.live.room

/**
 * Suspends for as long as giftEventFlow keeps emitting.
 */
class LeaveMicCollector(private val fragment: RelationRoomFragment) {
    
    suspend fun collectLeaveMic() {
        fragment.mRoomViewModel.giftEventFlow.collect(LeaveMicEmitter(fragment))
    }
}
