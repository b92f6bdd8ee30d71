/*
 * Logs report_id through the injected logger, then opens the report detail route with it, passing
 * null if it is absent.
 */
package app.deeplink

import android.net.Uri
import app.start.AppDiModule as AppInjector
import app.handler.UriHandler
import router.Router

class ReportDetailHandler: UriHandler {

    override fun onNavigate(uri: Uri) {
        val reportId = uri.getQueryParameter("report_id")
        AppInjector.logger.i("ReportDetailHandler", "reportId :: $reportId")
        Router.openWithParams("/member/report_detail", "report_id" to reportId)
    }
}
