package app.conversation2

import resources.Continuation
import toast.ToastHelper

/**
 * Database operations on the messages of conversations
 * and the toasts that go with conversation actions.
 */
object ConversationActions {

    /**
     * Clears the messages of the conversation with the given id.
     */
    fun clearConversationById(conversationId: String) {
        // Only the stored messages are deleted, and only while the store is open.
        app.im.ImServiceHolder.database?.let {
            // Delete all messages of the conversation
            it.messageDao().deleteByConversationId(conversationId)
        }
    }

    /**
     * Clears the messages of all conversations of the given type.
     */
    fun clearConversationsByType(conversationType: String) {
        app.im.ImServiceHolder.database?.let {
            // This removes the messages of every conversation with this type, not just one.
            it.messageDao().deleteByConversationType(conversationType)
        }
    }

    /**
     * Shows the toast for the given action type.
     */
    fun showActionToast(actionType: Int) {
        // Any action type other than 1 or 2 shows no toast.
        when (actionType) {
            1 -> ToastHelper.show(Continuation.onEnterRoomClick)
            2 -> ToastHelper.show(Continuation.itemView)
        }
    }
}
