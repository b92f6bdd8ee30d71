/*
 * Opens the SVIP center route without reading any URI parameters, and prints any exception.
 */
package app.deeplink

import android.net.Uri
import router.Router
import schema.UriHandler

class SvipCenterHandler : UriHandler {

    override fun handle(uri: Uri) {
        try {
            Router.open("/feature/products/svip_center")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
