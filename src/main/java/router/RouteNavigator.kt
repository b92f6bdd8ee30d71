package router

import android.net.Uri
import android.util.Log
import app.module.ModuleLoader

/**
 * Opens deep links and web addresses. An http(s) address opens in the web view; any other uri
 * ("app://host/decoration_store?half=1") is served by the "/schema" + path route, whose handler
 * gets the whole uri, or else by the route of its path with the query as parameters.
 */
object RouteNavigator {

    private const val TAG = "RouteNavigator"

    /**
     * [inRoom] is what banner callers pass when they open a link from a live room; the handler
     * reads everything it needs from the uri itself.
     */
    fun navigate(uri: Uri?, inRoom: Boolean = false) {
        if (uri == null || uri.toString().isBlank()) return
        val scheme = uri.scheme?.lowercase()
        if (scheme == "http" || scheme == "https") {
            Router.navigate("/webview", "page_url" to uri.toString())
            return
        }
        val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) as Any? }
        val path = uri.path.orEmpty()
        if (!ModuleLoader.meta.routes.containsKey("/schema$path")) {
            Log.i(TAG, "navigate :: no schema handler for $uri, routing its path")
            Router.call(path, params)
            return
        }
        when (val target = Router.call("/schema$path", params)) {
            is app.handler.UriHandler -> target.onNavigate(uri)
            is schema.UriHandler -> target.handle(uri)
        }
    }

    fun navigate(url: String?, inRoom: Boolean = false) {
        if (!url.isNullOrBlank()) navigate(Uri.parse(url.trim()), inRoom)
    }

    fun navigateTo(uri: Uri?) = navigate(uri)
    fun navigateTo(url: String?) = navigate(url)
    fun open(uri: Uri?, inRoom: Boolean = false) = navigate(uri, inRoom)
    fun open(url: String?, inRoom: Boolean = false) = navigate(url, inRoom)
    fun openUri(uri: Uri?) = navigate(uri)
    fun openUrl(url: String?) = navigate(url)
}
