/*
 * Opens the member detail page for the id in the link, passing a source and a boolean show_moment
 * flag.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import app.logging2.LoggerFacade
import router.Router
import app.text.StringUtils

class MemberDetailHandler: UriHandler {

    private val tag = MemberDetailHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        val id = uri.getQueryParameter("id")
        // show_moment开关
        val show_moment = uri.getQueryParameter("show_moment")
        // The flag is true only when show_moment parses to the integer 1. For example, "1" gives
        // true, while "true" or an absent value gives false.
        val isEnter = if (show_moment != null) show_moment.toIntOrNull() == 1 else false
        // 来源
        val source = uri.getQueryParameter("source")
        LoggerFacade.logInfo(tag, "onNavigate :: memberId = $id")
        // A blank or missing source is sent as schema.
        Router.route("/member/member_detail")
            .withParam("target_id", id)
            .withParam("source", if(StringUtils.isBlankOrNull(source)) "schema" else source )
            .withParam("show_moment", isEnter)
            .navigate()
    }
}
