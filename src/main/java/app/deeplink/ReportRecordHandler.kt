/*
 * Navigates to the report record route for any link, reading no parameters.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import router.Router

class ReportRecordHandler: UriHandler {

    override fun onNavigate(uri: Uri) {
        Router.route("/member/report_record").navigate()
    }
}
