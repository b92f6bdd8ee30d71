/*
 * Turns a conversation deep link into navigation to the message detail screen. It copies the "id"
 * parameter into the route, and also the "url" parameter when it is present and non-empty.
 */
package app.deeplink

import android.net.Uri
import app.logging2.LoggerFacade
import router.Router
import schema.UriHandler

class ConversationHandler : UriHandler {

    private val TAG = ConversationHandler::class.java.simpleName

    override fun handle(uri: Uri) {
        val conversationId = uri.getQueryParameter("id")
        val extraUrl = uri.getQueryParameter("url")
        LoggerFacade.logInfo(TAG, "parseUri :: PATH_CONVERSATIONS : conversationId = $conversationId ,extraUrl :: $extraUrl")
        val builder = Router.build("/message/message_detail")
                .put("key_sync", true)
                .put("key_conversation_id", conversationId)
        // A missing or empty "url" leaves key_extra_url unset instead of putting null or an empty
        // string.
        if (extraUrl?.isNotEmpty() == true) {
            builder.put("key_extra_url", extraUrl)
        }
        builder.navigate()
    }
}
