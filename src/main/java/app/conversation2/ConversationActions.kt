package app.conversation2

import resources.Continuation
import toast.ToastHelper

/**
 * Resets the unread counts of conversations
 * and shows the toasts that go with conversation actions.
 */
object ConversationActions {
    /** The form some callers reach this object by. */
    val instance: ConversationActions get() = this

    /**
     * Resets the unread count of the conversation with the given id.
     */
    fun clearConversationById(conversationId: String) {
        // Only while the store is open.
        app.im.ImServiceHolder.database?.let {
            it.messageDao().clearUnreadCount(conversationId)
        }
    }

    /**
     * Resets the unread counts of all conversations of the given type.
     */
    fun clearConversationsByType(conversationType: String) {
        app.im.ImServiceHolder.database?.let {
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
