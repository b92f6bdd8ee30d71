/*
 * Logs conversation_id, target_id and tab_key from the link, then posts a MessageQuadeLioEvent
 * built from them in that order. Any missing value is passed as null.
 */
package app.deeplink

import android.net.Uri
import app.chat.event.MessageQuadeLioEvent
import eventbus.EventBusHelper
import app.handler.UriHandler
import app.logging2.LoggerFacade

class TabConversationHandler: UriHandler {

    private val tag = TabConversationHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        val tabKey = uri.getQueryParameter("tab_key")
        val conversationId = uri.getQueryParameter("conversation_id")
        val targetId = uri.getQueryParameter("target_id")
        LoggerFacade.logInfo(tag, "onNavigate :: tabKey = $tabKey, conversationId = $conversationId" + " ,targetId :: $targetId")
        EventBusHelper.post(MessageQuadeLioEvent(conversationId, targetId, tabKey))
    }
}
