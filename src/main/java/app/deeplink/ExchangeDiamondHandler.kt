/*
 * Opens the diamond exchange route for any matching link, without reading any query parameters.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import app.logging2.LoggerFacade
import router.Router

/**
 * 钻石兑换页面
 */
class ExchangeDiamondHandler : UriHandler {

    private val tag = ExchangeDiamondHandler::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        LoggerFacade.logInfo(tag, "onNavigate :: ")
        // Routing exceptions are printed and swallowed, so a failed open just drops the link.
        try {
            Router.open("/feature/products/exchange_diamond")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
