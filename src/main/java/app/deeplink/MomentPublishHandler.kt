/*
 * Opens the moment publish route for any link, without reading the Uri.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import router.Router

/**
 * 发布Moment页面
 */
class MomentPublishHandler: UriHandler {

    private val tag = MomentPublishHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        Router.open("/moment/publish")
    }
}
