/*
 * Turns a deep link into a MessageGamePanelEvent on the event bus. It forwards the conversation_id
 * and target_id query values unchanged, and either one is null when the link lacks it.
 */
package app.deeplink

import android.net.Uri
import app.chat.event.MessageGamePanelEvent
import eventbus.EventBusHelper
import app.handler.UriHandler
import app.logging2.LoggerFacade

class ConversationEventHandler: UriHandler {

    private val tag = ConversationEventHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        val conversationId = uri.getQueryParameter("conversation_id")
        val targetId = uri.getQueryParameter("target_id")
        LoggerFacade.logInfo(tag, "onNavigate :: conversationId = $conversationId" + " ,targetId :: $targetId")
        EventBusHelper.post(MessageGamePanelEvent(conversationId, targetId))
    }
}
