/*
 * Opens a web page from a deep link's "href". "container_type" chooses between the transparent and
 * normal webview routes, and "title_type" chooses a title style index. A null or blank href is
 * logged as a warning and ignored.
 */
package app.deeplink

import android.net.Uri
import app.logging2.LoggerFacade
import router.Router
import schema.UriHandler

class WebPageHandler : UriHandler {

    private val TAG = WebPageHandler::class.java.simpleName

    override fun handle(uri: Uri) {
        val href = uri.getQueryParameter("href")
        if (href.isNullOrBlank()) {
            LoggerFacade.logWarn(TAG, "onNavigate :: href is empty")
            return
        }
        val titleType = uri.getQueryParameter("title_type")
        val containerType = uri.getQueryParameter("container_type")
        LoggerFacade.logInfo(TAG, "onNavigate ::  href = $href, titleType= $titleType, containerType = $containerType")
        openWebPage(href, titleType, containerType)
    }

    private fun openWebPage(url: String?, titleType: String?, containerType: String?) {
        // Maps title_type to an index: "none" gives -1 and "transparent" gives 1. "default", null
        // and any other value give 0.
        val titleTypeIndex = when (titleType) {
            "none" -> -1
            "default" -> 0
            "transparent" -> 1
            else -> 0
        }
        if (containerType == "transparent") {
            Router.open("/webview/transparent", "page_url" to url, "webpage_title_type" to titleTypeIndex)
        } else {
            Router.open("/webview", "page_url" to url, "webpage_title_type" to titleTypeIndex)
        }

    }
}
