package com.ixradex.feature.live.room.input

import chat.ChatModule

internal suspend fun LiveRoomInputFragment.ObserveIMMessagesCoroutine() {
    // Returns at once when either the repository or the flow is null.
    val messageRepository = ChatModule.provideChatRepository() ?: return
    // Suspends here until the latest-message flow completes or is cancelled.
    messageRepository.getLatestMessage()?.collect(IMMessageCollector(this))
}
