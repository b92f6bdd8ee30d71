package app.handler

import android.net.Uri

/**
 * A "/schema/..." route target: the router creates the class bound to the path and hands it the
 * whole deep-link uri, whose query parameters carry the arguments.
 */
interface UriHandler {
    fun onNavigate(uri: Uri)
}
