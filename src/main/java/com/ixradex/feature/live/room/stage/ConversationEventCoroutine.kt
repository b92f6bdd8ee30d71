package com.ixradex.feature.live.room.stage

/**
 * Suspends while collecting relationPairFlow, passing each pair to a ConversationEventCollector.
 */
internal class ConversationEventCoroutine(private val fragment: LiveRoomGuestFragment) {
    suspend fun invoke() {
        fragment.mViewModel.relationPairFlow.collect(ConversationEventCollector(fragment))
    }
}
