/*
 * Collects non-null latest messages from the chat repository into IMMessageCollector. It returns
 * without collecting if the repository or its flow is null.
 */
package com.ixradex.feature.live.room.input

import chat.ChatModule
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun LiveRoomInputFragment.ObserveIMMessagesCoroutine() {
    val messageRepository = ChatModule.provideChatRepository() ?: return
    messageRepository.getLatestMessage()?.filterNotNull()?.collect(IMMessageCollector(this))
}
