/*
 * Serves bundled asset files in place of network requests for a fixed set of URLs, so a WebView
 * client can get a WebResourceResponse from loadAssetResponse. Two atomic counters record lookups
 * of mapped URLs and successful asset opens, and takeStats reads and resets them for reporting.
 */
package app.webcache

import android.content.Context
import android.webkit.WebResourceResponse
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

private const val ASSET_BASE = "gcash_cache"

/**
 * 命中离线资源时返回的 Asset 数据
 */
class OfflineCache(context: Context) {

    /**
     * The application context is kept so the cache does not hold on to an Activity.
     */
    private val appContext: Context = context.applicationContext
    private val interceptAttemptCount = AtomicInteger(0)
    private val hitCount = AtomicInteger(0)

    /**
     * Lookup is by exact string, so the same file requested with a query string or fragment is not
     * served from assets.
     */
    private val assetPathsByUrl = mapOf(
        "https://payments.gcash.com/gcash-cashier-web/1.2.1/index.71d2e94198d30d4781aa.css" to "$ASSET_BASE/index.71d2e94198d30d4781aa.css",
        "https://payments.gcash.com/gcash-cashier-web/1.2.1/manifest-2.13.4-bf68617d364d7b4694cb.js" to "$ASSET_BASE/manifest-2.13.4-bf68617d364d7b4694cb.js",
        "https://payments.gcash.com/gcash-cashier-web/1.2.1/2-2.13.4-6bd981f7e4fc8058b8ce.js" to "$ASSET_BASE/2-2.13.4-6bd981f7e4fc8058b8ce.js",
        "https://payments.gcash.com/gcash-cashier-web/1.2.1/0-2.13.4-71d2e94198d30d4781aa.js" to "$ASSET_BASE/0-2.13.4-71d2e94198d30d4781aa.js",
        "https://payments.gcash.com/gcash-cashier-web/1.2.1/5-2.13.4-0d387cdbc420a70a642f.js" to "$ASSET_BASE/5-2.13.4-0d387cdbc420a70a642f.js",
        "https://payments.gcash.com/gcash-cashier-web/1.2.1/static/apdid_1.0.12.js" to "$ASSET_BASE/apdid_1.0.12.js",
        "https://payments.gcash.com/gcashapp/gcash-offline-resource/static/awesome-fastclick.js" to "$ASSET_BASE/awesome-fastclick.js",
        "https://payments.gcash.com/gcashapp/gcash-offline-resource/static/vue.min.js" to "$ASSET_BASE/vue.min.js",
        "https://payments.gcash.com/gcashapp/gcash-offline-resource/static/vuex.min.js" to "$ASSET_BASE/vuex.min.js",
        "https://payments.gcash.com/gcashapp/gcash-offline-resource/static/vue-router.min.js" to "$ASSET_BASE/vue-router.min.js",
        "https://payments.gcash.com/gcashapp/gcash-offline-resource/static/whatwg-fetch.js" to "$ASSET_BASE/whatwg-fetch.js",
    )

    /**
     * Each counter is reset with getAndSet(0), so a call reports only what happened since the
     * previous call. The two resets are separate steps, so a request arriving between them may be
     * counted in the next report.
     */
    fun takeStats(): CacheStats = CacheStats(
        interceptAttemptCount = interceptAttemptCount.getAndSet(0),
        hitCount = hitCount.getAndSet(0),
    )

    fun loadAssetResponse(url: String): WebResourceResponse? {
        // Unmapped urls return null before any counting. A mapped asset that fails to open counts
        // as an attempt but not as a hit.
        val assetPath = assetPathsByUrl[url] ?: return null
        interceptAttemptCount.incrementAndGet()
        return try {
            val inputStream = appContext.assets.open(assetPath)
            hitCount.incrementAndGet()
            // The open stream goes into the response and is read by whoever consumes that
            // response.
            WebResourceResponse(mimeTypeOf(url), "UTF-8", inputStream)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * The type is chosen by suffix, with text/plain for anything unlisted.
     */
    fun mimeTypeOf(url: String): String {
        return when {
            url.endsWith(".css") -> "text/css"
            url.endsWith(".js") -> "application/javascript"
            url.endsWith(".html") -> "text/html"
            url.endsWith(".svg") -> "image/svg+xml"
            url.endsWith(".png") -> "image/png"
            url.endsWith(".woff2") -> "font/woff2"
            url.endsWith(".woff") -> "font/woff"
            else -> "text/plain"
        }
    }

    data class CacheStats(
        val interceptAttemptCount: Int,
        val hitCount: Int,
    )
}
