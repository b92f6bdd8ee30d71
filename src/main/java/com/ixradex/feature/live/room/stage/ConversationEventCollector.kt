/*
 * Opens a conversation using the pair's second value when the pair's first value names this
 * fragment's mic.
 */
package com.ixradex.feature.live.room.stage

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationEventCollector(private val fragment: LiveRoomGuestFragment) : FlowCollector<Pair<String?, String?>?> {
    override suspend fun emit(pair: Pair<String?, String?>?) {
        onConversationEvent(pair)
    }

    suspend fun onConversationEvent(pair: Pair<String?, String?>?) {
        // The mic id is compared as text, so micId 2 matches "2"; a null pair or null first value
        // does nothing.
        if (pair?.first != null && fragment.micId.toString() == pair.first) {
            fragment.gotoConversation(pair.second)
        }
    }
}
