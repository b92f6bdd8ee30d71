/*
 * Navigates to the member edit route for any link, reading no query parameters.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import router.Router

class MemberEditHandler: UriHandler {

    override fun onNavigate(uri: Uri) {
        Router.route("/member/member_edit").navigate()
    }
}
