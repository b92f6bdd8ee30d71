/*
 * Switches the message panel tab by posting a MessagePanelContent event with "tab_key" as id and
 * "room_id" as extra; either may be null.
 */
package app.deeplink

import android.net.Uri
import app.chat.event.MessagePanelContent
import eventbus.EventBusHelper
import app.logging2.LoggerFacade
import schema.UriHandler

class TabHandler : UriHandler {

    private val TAG = TabHandler::class.java.simpleName

    override fun handle(uri: Uri) {
        val tabKey = uri.getQueryParameter("tab_key")
        val roomId = uri.getQueryParameter("room_id")
        LoggerFacade.logInfo(TAG, "onNavigate :: tabKey = $tabKey, roomId = $roomId")
        // This handler does no routing itself; the effect depends on subscribers to this event.
        EventBusHelper.post(MessagePanelContent().apply {
            id = tabKey
            extra = roomId
        })
    }
}
