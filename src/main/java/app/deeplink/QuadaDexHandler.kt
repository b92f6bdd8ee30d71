/*
 * Opens the guardian list for the member in "target_id". It uses the dialog route when "half" is
 * "1" and the activity route otherwise. A blank or missing target skips navigation entirely.
 */
package app.deeplink

import android.net.Uri
import app.text.StringUtils
import app.parse.SafeParser
import app.logging2.LoggerFacade
import router.Router
import schema.UriHandler

class QuadaDexHandler : UriHandler {

    private val tag = QuadaDexHandler::class.java.simpleName

    override fun handle(uri: Uri) {
        try {
            val targetId = uri.getQueryParameter("target_id")
            val lastWeek = uri.getQueryParameter("last_week") ?: "0"
            val half = uri.getQueryParameter("half") ?: "0"
            LoggerFacade.logInfo(tag, "daily_honor -> onNavigate :: targetId = $targetId, rankType = $lastWeek, half = $half")
            if (!StringUtils.isBlankOrNull(targetId)) {
                Router.open(if (half == "1") "/member/guardian_list_dialog" else "/member/guardian_list_activity",
                        "member_id" to targetId,
                        "checked_type" to SafeParser.parseInt(lastWeek))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
