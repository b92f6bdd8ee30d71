/*
 * Opens the UGC share route with activity_id converted by LongParser.parseLong. A missing
 * activity_id is treated as "0".
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import app.logging2.LoggerFacade
import app.parse.LongParser
import router.Router

/**
 * UGC分享页
 */
class UgcShareHandler : UriHandler {

    private val tag = UgcShareHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        try {
            val activityId: String = uri.getQueryParameter("activity_id") ?: "0"
            val intId = LongParser.parseLong(activityId)
            LoggerFacade.logInfo(tag, "program -> onNavigate :: activityId = $activityId, intId = $intId")
            Router.openWithParams("/member/ugc_share",
                "activity_id" to intId,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
