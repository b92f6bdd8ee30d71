/*
 * Suspends while collecting followIdsFlow into a FriendIdsCollector, which checks each emitted id
 * list against mic seat 1.
 */
package com.ixradex.feature.live.room.stage

class FriendIdsObserver(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        fragment.mViewModel.followIdsFlow.collect(FriendIdsCollector(fragment))
    }
}
