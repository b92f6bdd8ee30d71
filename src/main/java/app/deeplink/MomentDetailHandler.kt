/*
 * Forwards moment_id and from to the moment detail route unchanged, sending null for any missing
 * value.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import router.Router

class MomentDetailHandler: UriHandler {

    override fun onNavigate(uri: Uri) {
        val momentId = uri.getQueryParameter("moment_id")
        val from = uri.getQueryParameter("from")
        Router.route("/moment/detail")
            .withParam("moment_id", momentId)
            .withParam("from", from)
            .navigate()
    }
}
