/*
 * Reacts to relation-pair emissions by opening the fragment's conversation with the pair's second
 * value, but only when the pair's first value matches micId.
 */
package com.ixradex.feature.live.room.stage

import kotlinx.coroutines.flow.FlowCollector

class ConversationCollector(private val fragment: LiveRoomPresenterFragment) : FlowCollector<Pair<String?, String?>> {
    override suspend fun emit(value: Pair<String?, String?>) {
        // A null first value is skipped even when micId is also null.
        if (value.first != null && value.first == fragment.micId) {
            fragment.gotoConversation(value.second)
        }
    }
}
