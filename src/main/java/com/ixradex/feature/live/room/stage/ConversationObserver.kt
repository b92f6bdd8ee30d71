/*
 * Suspends while collecting relationPairFlow into a ConversationCollector, until the flow
 * completes or the calling coroutine is cancelled.
 */
package com.ixradex.feature.live.room.stage

class ConversationObserver(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        fragment.mViewModel.relationPairFlow.collect(ConversationCollector(fragment))
    }
}
