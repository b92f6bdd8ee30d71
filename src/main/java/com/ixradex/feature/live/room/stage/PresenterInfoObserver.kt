/*
 * Suspends while collecting getMicInfoOne into a PresenterInfoCollector, so the presenter UI
 * follows each emitted member.
 */
package com.ixradex.feature.live.room.stage

class PresenterInfoObserver(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        fragment.mViewModel.getMicInfoOne().collect(PresenterInfoCollector(fragment))
    }
}
