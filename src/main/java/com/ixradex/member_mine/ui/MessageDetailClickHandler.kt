/*
 * On each click, opens the message detail route for the conversation id fixed at construction,
 * with key_sync set to true.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router

class MessageDetailClickHandler(private val conversationId: String) {
    fun onClick(view: View) {
        Router
            .build("/message/message_detail")
            .put("key_conversation_id", conversationId)
            .put("key_sync", true)
            .open()
    }
}
