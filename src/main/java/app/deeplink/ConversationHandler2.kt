/*
 * Follows the same path as the game panel handler but posts a MessageOpenPenguinGameEvent. It
 * reads conversation_id and target_id from the link, logs them and forwards them as they are, null
 * when missing.
 */
package app.deeplink

import android.net.Uri
import app.chat.event.MessageOpenPenguinGameEvent
import eventbus.EventBusHelper
import app.handler.UriHandler
import app.logging2.LoggerFacade

class ConversationHandler2 : UriHandler {

    private val tag = ConversationHandler2::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        val conversationId = uri.getQueryParameter("conversation_id")
        val targetId = uri.getQueryParameter("target_id")
        LoggerFacade.logInfo(tag, "onNavigate :: conversationId = $conversationId" + " ,targetId :: $targetId")
        EventBusHelper.post(MessageOpenPenguinGameEvent(conversationId, targetId))
    }
}
