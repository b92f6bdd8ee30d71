package app.im

import app.message.datasource.ConversationApi
import network.ApiClient

/**
 * The IM client as the mine page's view model calls it (written: in no file): its chat manager
 * marks a conversation read at the server (ConversationApi's clear_unread).
 */
object ImClient {
    val chatManager = ChatManager()

    fun get(): ImClient = this

    class ChatManager {
        suspend fun resetUnread(conversationId: String) {
            ApiClient.create(ConversationApi::class.java).clearUnread(listOf(conversationId)).await()
        }
    }
}
