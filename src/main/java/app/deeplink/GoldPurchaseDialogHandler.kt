/*
 * Reads the purchase dialog options from the link, logs them and opens the gold purchase dialog
 * route with type, is_conversation and extra.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import app.logging2.LoggerFacade
import app.parse.LongParser
import router.Router

class GoldPurchaseDialogHandler: UriHandler {

    private val tag = GoldPurchaseDialogHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        val videoRoomId: String? = uri.getQueryParameter("id")
        val type: String? = uri.getQueryParameter("type")
        val isConversation: String? = uri.getQueryParameter("is_conversation")
        var ext:String?=null
        // Reading ext is guarded on its own, so a failure there leaves ext null instead of
        // aborting navigation.
        try {
            ext = uri.getQueryParameter("ext")
        }catch (e:Exception){

        }
        LoggerFacade.logVerbose(tag, "onNavigate :: videoRoomId = $videoRoomId, type = $type, isConversation = $isConversation, ext = $ext")
        try {
            // A missing type becomes an empty string and is_conversation goes through
            // LongParser.parseInt. A null ext is passed through, and any routing exception is
            // printed and swallowed.
            Router.openWithParams("/feature/products/purchase_gold_dialog",
            "type" to type.orEmpty(),
            "is_conversation" to LongParser.parseInt(isConversation),
            "extra" to ext
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
