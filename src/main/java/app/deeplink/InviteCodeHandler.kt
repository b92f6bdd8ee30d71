/*
 * Opens the invite-code edit dialog route and passes the link's "back_function" parameter through
 * unchanged, possibly null. Exceptions are caught and printed.
 */
package app.deeplink

import android.net.Uri
import app.logging2.LoggerFacade
import router.Router
import schema.UriHandler

class InviteCodeHandler : UriHandler {

    private val tag = InviteCodeHandler::class.java.simpleName

    override fun handle(uri: Uri) {
        try {
            val backFunction = uri.getQueryParameter("back_function")
            LoggerFacade.logDebug(tag, "onNavigate :: invite_code -> backFunction = $backFunction")
            Router.open("/app/invite_code_edit_dialog", "back_function" to backFunction)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
