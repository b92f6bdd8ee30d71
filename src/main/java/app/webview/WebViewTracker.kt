/*
 * Reports WebView analytics from a stateless singleton. Page-load timings go to the APM tracker
 * with the URL split into parts, while container starts go to the event tracker and also write a
 * log line.
 */
package app.webview

import android.net.Uri
import analytics.Analytics
import app.logging2.LoggerFacade

object WebViewTracker {
    private val TAG = this::class.java.simpleName

    fun trackLoading(
        url: String,
        cost: Long,
        scene: String,
        isRedirect: Boolean,
        useContainerCreateAt: Boolean,
    ) {
        // A blank URL only logs a warning and returns, so no APM event is sent.
        if (url.isBlank()) {
            LoggerFacade.logWarn(TAG, "trackLoading :: url is blank")
            return
        }
        LoggerFacade.logVerbose(
            TAG,
            "trackLoading :: cost = $cost, scene = $scene, isRedirect = $isRedirect, useContainerCreateAt = $useContainerCreateAt, url = $url"
        )
        // A missing host, path or query becomes an empty string, so every map value is non-null.
        val parsed = Uri.parse(url)
        Analytics.apm().trackApmEvent(
            "webview",
            "webview_loading",
            cost.toString(),
            mapOf(
                "url" to url,
                "host" to (parsed.host ?: ""),
                "path" to (parsed.encodedPath ?: ""),
                "query" to (parsed.query ?: ""),
                "scene" to scene,
                "is_redirect" to isRedirect.toString(),
                "use_container_create_at" to useContainerCreateAt.toString(),
                "load_from" to (if (url.startsWith("file://", true)) "local_source" else "online_source")
            )
        )
    }

    fun trackContainerStart(url: String, type: String) {
        Analytics.tracker().track("/core/webview/start_container") {
            put("url", url)
            put("type", type)
        }
        Analytics.log(3, "WebView($type) -> $url")
    }
}
