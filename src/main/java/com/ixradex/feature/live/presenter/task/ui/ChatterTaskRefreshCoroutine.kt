/*
 * Looks up the chat repository and hands its latest-message flow to a ChatterTaskMessageCollector,
 * suspending until that flow ends; a missing repository or flow returns at once.
 */
package com.ixradex.feature.live.presenter.task.ui

import chat.ChatModule

internal class ChatterTaskRefreshCoroutine(private val fragment: LivePresenterTaskMakerFragment) {
    suspend operator fun invoke() {
        val chatRepository = ChatModule.getChatRepository()
        if (chatRepository != null) {
            val messageFlow = chatRepository.getLatestMessage()
            if (messageFlow != null) {
                messageFlow.collect(ChatterTaskMessageCollector(fragment))
            }
        }
    }
}
