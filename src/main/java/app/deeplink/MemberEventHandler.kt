/*
 * Posts an EventShowLiveMemberCard with the link's id, which is null if absent, instead of
 * navigating to a page directly.
 */
package app.deeplink

import android.net.Uri
import eventbus.EventBusHelper
import app.event.EventShowLiveMemberCard
import app.handler.UriHandler
import app.logging2.LoggerFacade

class MemberEventHandler: UriHandler {

    private val tag = MemberEventHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        val id = uri.getQueryParameter("id")
        LoggerFacade.logInfo(tag, "onNavigate :: memberId = $id")
        EventBusHelper.post(EventShowLiveMemberCard(id))
    }
}
