/*
 * Posts a new Placeholder event on the bus for any matching link, without reading the Uri.
 */
package app.deeplink

import android.net.Uri
import eventbus.EventBusHelper
import app.handler.UriHandler
import app.visibility.Placeholder

class EventPostHandler : UriHandler {

    override fun onNavigate(uri: Uri) {
        EventBusHelper.post(Placeholder())
    }
}
