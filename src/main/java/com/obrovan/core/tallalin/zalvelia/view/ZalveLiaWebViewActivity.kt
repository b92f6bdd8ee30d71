/*
 * Hosts a payment page in a WebView and turns its load lifecycle into tracked metrics, native
 * error handling and hand-offs to other apps. onCreate reads the intent extras, starts a tracking
 * session and calls setupWebView, which configures the view, installs the WebViewClient, loads the
 * URL and then wires the chrome client, timeout monitor and JavaScript interface. The
 * WebViewClient callbacks share mutable state: timing counters, a pending-page counter, and a
 * one-shot retry flag that onPageStarted and onReceivedError read and write in turn. URLs that are
 * not http or file are passed to other apps instead of loading. onDestroy reports the navigation
 * path, ends the session and tears the WebView down.
 */
package com.obrovan.core.tallalin.zalvelia.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import app.navigation.PageTracker
import app.navigation.WebViewEventTracker
import app.navigation.WebviewPayMetricCollector
import app.pay.config.PayAbTestManager
import databinding.CustomPayWebViewBinding
import app.web.LoggingWebChromeClient
import app.web.loadtimeout.LoadingTimeoutMonitor
import app.webcache.OfflineCache
import app.webscripts.PaymentScripts
import app.webview3.WebErrorHandler
import com.obrovan.core.tallalin.zalvelia.view.js.EnhancedTallaLinWebViewAgentInterface
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import web.pay.PayLog
import kotlin.math.max

/**
 * WebView activity responsible for loading a payment web page and providing graceful
 * fallback handling for network issues and unsupported schemes.
 */
class ZalveLiaWebViewActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate; later reads reuse the same
     * binding.
     */
    private val bindingLazy = lazy { CustomPayWebViewBinding.inflate(layoutInflater) }
    private val requireBinding by bindingLazy

    /**
     * Set once in onCreate and never reset, so sessionLoadTime measures from activity creation
     * even for later navigations; while 0 the finish report falls back to navigateToFirstPageTime.
     */
    private var loadStartTime: Long = 0
    /**
     * Start of the most recent onPageStarted, used for the per-page loadTime.
     */
    private var pageStartTime: Long = 0
    /**
     * Start of the first page in the current chain. Zero means no chain is open; later
     * onPageStarted calls before a finish count as redirects. Example: A starts, redirects to B, B
     * finishes gives firstPageStartTime = A's start and loadCount = 1.
     */
    private var firstPageStartTime: Long = 0
    private var loadCount: Int = 0
    /**
     * Ensures one finish report per chain: onPageStarted clears it and the first qualifying
     * onPageFinished sets it.
     */
    private var pageLoaded: Boolean = false
    /**
     * Incremented per onPageStarted and decremented per onPageFinished, clamped at 0. Metrics are
     * reported only when it drops to 0. Example: start A, start B (2), finish A (1, returns),
     * finish B (0, reports).
     */
    private var pendingPageCount: Int = 0

    /**
     * Assigned in setupWebView; the chrome client's overrides forward to it when the WebView calls
     * them.
     */
    private lateinit var monitoringChromeClient: LoggingWebChromeClient
    private lateinit var timeoutMonitor: LoadingTimeoutMonitor

    /**
     * One-shot retry guard. onPageStarted clears it only for a URL other than retryUrl, so the
     * reload of the same URL keeps it set and a second failure falls through to the error panel.
     */
    private var retrying = false
    private var retryUrl: String? = null

    /**
     * The URL from the intent, reported with the session end, not updated on navigation.
     */
    private var currentUrl: String = ""
    private val eventTracker = WebViewEventTracker()
    private val navigationTracker = PageTracker()
    /**
     * True until the first finish report, flagging that report as the first load.
     */
    private var firstLoad = true

    /**
     * Created lazily. shouldInterceptRequest may reach it off the UI thread, and Kotlin's default
     * lazy is synchronized.
     */
    private val interceptorLazy = lazy { OfflineCache(this) }
    private val requireInterceptor by interceptorLazy

    private val errorPanel = WebErrorHandler()

    /** Error descriptions that trigger a single automatic reload of the failing page. */
    private val transientErrorCodes = setOf(
        "ERR_CONNECTION_RESET",
        "ERR_CONNECTION_CLOSED",
        "ERR_CONNECTION_TIMED_OUT",
        "ERR_TIMED_OUT",
        "ERR_SSL_BAD_RECORD_MAC_ALERT",
        "ERR_HTTP2_PROTOCOL_ERROR",
        "ERR_HTTP2_PING_FAILED"
    )

    /**
     * Returns true when the URL was consumed here: non-blank and not starting with "http" (which
     * also covers https) or "file". It returns true even when launching threw or no app resolved,
     * so the WebView never tries to load such a URL itself. false lets normal loading continue.
     */
    private fun handleScheme(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            PayLog.logger.e(TAG, "handleScheme: url is null or blank")
            return false
        }

        // Only handle schemes that are not http or file
        if (url.startsWith("http") || url.startsWith("file")) {
            PayLog.logger.i(TAG, "handleScheme: url is http or file, do not handle, url = $url")
            return false
        }

        PayLog.logger.i(TAG, "handleScheme: url = $url")
        try {
            when {
                // Intent.getIntent parses an intent: URI. A malformed URI or a missing target
                // throws, which the catch below records as handled = false.
                url.startsWith("intent") -> {
                    startActivity(Intent.getIntent(url))
                }
                // Opens the URI only in the package set on the intent, with task flags so the
                // store opens in its own cleared task.
                url.startsWith("market") -> {
                    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    intent.setPackage("com.android.vending")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
                else -> {
                    // Checks with resolveActivity before starting, so a missing app gives a toast
                    // instead of ActivityNotFoundException. The toast path still reaches the
                    // handled = true tracking below.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = url.toUri()
                    if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        eventTracker.trackOpenWalletApp(url, true, null)
                        startActivity(intent)
                    } else {
                        Toast.makeText(this, "Please install the App first", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            eventTracker.trackSchemeHandled(url, handled = true, error = null)
        } catch (e: Exception) {
            eventTracker.trackSchemeHandled(url, handled = false, error = e.message)
        }
        return true
    }

    private fun hideProgress() {
        requireBinding.pbLoading.visibility = View.GONE
    }

    /**
     * Order matters: the error panel is bound and the WebViewClient installed before loadUrl, so
     * the first page's callbacks reach them. loadUrl is asynchronous, so the monitors assigned
     * afterwards exist before any callback runs on the UI thread. A blank URL loads nothing and
     * only hides the bar.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(url: String, paymentType: String, tradeType: String) {
        // Same back behaviour as onKeyDown: clear an error panel, then step back in history or
        // close the activity.
        requireBinding.backButton.setOnClickListener {
            if (errorPanel.isError()) errorPanel.reset()
            if (requireBinding.webview.canGoBack()) requireBinding.webview.goBack() else finish()
        }
        requireBinding.pbLoading.progress = 0
        requireBinding.pbLoading.visibility = View.VISIBLE
        with(requireBinding.webview.settings) {
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            allowUniversalAccessFromFileURLs = true
            allowFileAccessFromFileURLs = true
            useWideViewPort = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 启用硬件加速
        requireBinding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        errorPanel.bindErrorViews(
            requireBinding.layoutError,
            requireBinding.tvErrorMessage,
            requireBinding.tvErrorRetry
        )

        setupWebViewClient()

        if (url.isNotBlank()) {
            navigationTracker.navigateTo(url)
            JSHookAop.loadUrl(requireBinding.webview, url)
            requireBinding.webview.loadUrl(url)
        } else {
            hideProgress()
        }

        // 初始化监控 ChromeClient
        monitoringChromeClient = LoggingWebChromeClient(eventTracker)

        // 初始化超时监控器
        timeoutMonitor = LoadingTimeoutMonitor(eventTracker).apply {
            onTimeout = { hideProgress() }
        }
        setupChromeClient()
        // The JavaScript bridge gets the payment context and the timeout monitor, and can hide the
        // bar once the page reports itself visible. Debugging is enabled only when the app is
        // built with FLAG_DEBUGGABLE.
        val agentInterface = EnhancedTallaLinWebViewAgentInterface().apply {
            init(this@ZalveLiaWebViewActivity)
            setPaymentContext(payMethod = paymentType, tradeType = tradeType)
            setTimeoutMonitor(timeoutMonitor)
            onPageVisibleCallback = { hideProgress() }

            setupDebug(
                webView = requireBinding.webview,
                enabled = (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
            )
        }
        // Exposed to page scripts under the name "ObroVan".
        requireBinding.webview.addJavascriptInterface(agentInterface, "ObroVan")
    }

    /**
     * Each dialog and console override returns what monitoringChromeClient returns, so that object
     * decides whether the event counts as handled.
     */
    private fun setupChromeClient() {
        requireBinding.webview.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return monitoringChromeClient.onConsoleMessage(consoleMessage)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return monitoringChromeClient.onJsAlert(view, url, message, result)
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return monitoringChromeClient.onJsConfirm(view, url, message, result)
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                return monitoringChromeClient.onJsPrompt(view, url, message, defaultValue, result)
            }

            // Progress also feeds the timeout monitor. The bar is updated only while visible, so
            // late progress events after hideProgress do not bring it back.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                monitoringChromeClient.onProgressChanged(view, newProgress)

                // 监控加载进度
                timeoutMonitor.onProgressChanged(newProgress)
                if (requireBinding.pbLoading.visibility == View.VISIBLE) {
                    requireBinding.pbLoading.setProgress(newProgress, true)
                }
            }
        }
    }

    private fun setupWebViewClient() {
        requireBinding.webview.webViewClient = object : WebViewClient() {
            // Starts or extends a load chain, arms the retry guard for new URLs, clears any error
            // panel, shows the bar again and starts timeout monitoring for this URL.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageStartTime = System.currentTimeMillis()
                if (firstPageStartTime == 0L) {
                    firstPageStartTime = pageStartTime
                } else {
                    loadCount++
                }
                pageLoaded = false
                pendingPageCount++

                // New navigation — reset retry guard so next error can trigger fresh retry
                if (url != retryUrl) {
                    retrying = false
                    retryUrl = null
                }

                // Native error panel: reset before new load
                if (errorPanel.isError()) {
                    errorPanel.reset()
                }

                requireBinding.pbLoading.progress = 0
                requireBinding.pbLoading.visibility = View.VISIBLE
                url?.let { navigationTracker.navigateTo(it) }
                eventTracker.trackPageStart(url ?: "")
                // Called here with its result dropped; onPageFinished calls it again and reports
                // what it returns as the cache counts.
                requireInterceptor.takeStats()

                // 在页面开始加载时启动监控
                timeoutMonitor.startMonitoring(view, url)
            }

            // Reports once per settled chain. Example: loadStartTime 1000, firstPageStartTime
            // 1200, pageStartTime 1500, finish 2000 gives loadTime 500, totalLoadTime 800 and
            // sessionLoadTime 1000. Resource counts are sent as 0.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                pendingPageCount = max(0, pendingPageCount - 1)
                if (pendingPageCount > 0 || pageLoaded) {
                    return
                }
                pageLoaded = true
                val pageFinishTime = System.currentTimeMillis()
                val firstPageLoadTime = if (pageStartTime > 0) pageFinishTime - pageStartTime else 0L
                val navigateToFirstPageTime = if (firstPageStartTime > 0) {
                    pageFinishTime - firstPageStartTime
                } else {
                    firstPageLoadTime
                }
                val totalTime = if (loadStartTime > 0) pageFinishTime - loadStartTime else navigateToFirstPageTime
                val stats = requireInterceptor.takeStats()

                eventTracker.trackPageFinished(
                    url = url ?: "",
                    loadTime = firstPageLoadTime,
                    totalLoadTime = navigateToFirstPageTime,
                    sessionLoadTime = totalTime,
                    redirectCount = loadCount,
                    resourceCount = 0,
                    failedResourceCount = 0,
                    isFirstLoad = firstLoad,
                    localCacheEnable = PayAbTestManager.isLocalCacheEnable,
                    cacheHitCount = stats.hitCount,
                    cacheInterceptCount = stats.interceptAttemptCount
                )

                // Closes the chain so the next onPageStarted opens a new one with loadCount
                // starting at 0.
                firstLoad = false
                firstPageStartTime = 0L
                loadCount = 0

                // 页面完成加载后停止超时监控
                timeoutMonitor.reset()

                hideProgress()
                // Scripts are also injected in onPageCommitVisible, so with the flag on they can
                // run twice for one page.
                if (PayAbTestManager.isJsInjectEnable && view != null) {
                    evaluateScripts(view)
                }
            }

            // Runs for HTTP errors on any request, subresources included, so any failing request
            // hides the bar. The response MIME type is sent as the description.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                hideProgress()
                val requestUrl = request?.url?.toString().orEmpty()
                eventTracker.trackResourceError(
                    pageUrl = view?.url,
                    resourceUrl = requestUrl,
                    errorCode = errorResponse?.statusCode ?: -1,
                    errorDescription = errorResponse?.mimeType,
                    isMainFrame = request?.isForMainFrame ?: false
                )
            }

            // Returning true cancels the WebView load for URLs handleScheme consumed.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString()
                eventTracker.trackUrlNavigation(view?.url, url, request?.isRedirect ?: false)
                return if (handleScheme(url)) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            // Older-API overload; it has no redirect information, so redirect is always reported
            // as false.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                eventTracker.trackUrlNavigation(view?.url, url, false)
                return if (handleScheme(url)) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            // The error is tracked first. The base implementation then applies the WebView
            // default, which cancels the load.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                eventTracker.trackSslError(error?.url, error?.primaryError ?: -1)
                super.onReceivedSslError(view, handler, error)
            }

            // Only main-frame failures are handled. Example: "net::ERR_CONNECTION_RESET" matches
            // the transient set, so the first failure reloads the same URL once. If that reload
            // fails too, retrying is still set, so the panel is shown when isShowRetryViewEnable
            // is on; otherwise nothing more is shown.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (request == null || !request.isForMainFrame) return

                val failingUrl = request.url.toString()
                val errorCode = error?.errorCode ?: -1
                val errorDescription = error?.description?.toString() ?: "unknown"
                eventTracker.trackPageErrorWithScreenshot(view, failingUrl, errorCode, errorDescription)

                if (errorDescription.matchesTransientError() && !retrying) {
                    PayLog.logger.i(
                        TAG,
                        "Auto-retrying for transient error: $errorDescription, url=$failingUrl"
                    )
                    retrying = true
                    retryUrl = failingUrl
                    view?.let {
                        JSHookAop.loadUrl(it, failingUrl)
                        it.loadUrl(failingUrl)
                    }
                    return
                }

                // Fallback: show native error panel
                if (PayAbTestManager.isShowRetryViewEnable) {
                    errorPanel.showError(view, failingUrl, errorDescription)
                }
            }

            // Runs for every request, off the UI thread. With local cache enabled, an asset
            // response from OfflineCache is served; a null result falls back to the default
            // network load.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return if (PayAbTestManager.isLocalCacheEnable) {
                    val testResponse = request?.url?.toString()?.let { url ->
                        requireInterceptor.loadAssetResponse(url)
                    }
                    testResponse ?: super.shouldInterceptRequest(view, request)
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }

            // Injects scripts as soon as the new page is first drawn, before onPageFinished.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)

                if (PayAbTestManager.isJsInjectEnable) {
                    view?.let { evaluateScripts(it) }
                }
            }
        }
    }

    /**
     * Both scripts run with ignored results. An exception while building or evaluating them is
     * printed and does not stop the page.
     */
    private fun evaluateScripts(view: WebView) {
        try {
            with(PaymentScripts.instance) {
                view.evaluateJavascript(trackerScript(), null)
                view.evaluateJavascript(paymentStatusScript(), null)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * String resources are replaced before super.onCreate. The root takes status and navigation
     * bar insets as padding and consumes them, so child views get none. Missing extras become
     * empty strings. loadStartTime is set before setupWebView so the first report can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        setContentView(requireBinding.root)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        // 注册 WindowInsets 监听器
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                WindowInsetsCompat.Type.navigationBars()
            )
            // 应用 Insets，设置 padding
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
        val url = intent.getStringExtra("url").orEmpty()
        val payMethod = intent.getStringExtra("paymentType").orEmpty()
        val tradeType = intent.getStringExtra("tradeType").orEmpty()
        PayLog.logger.i(TAG, "onCreate :: url=$url, payMethod=$payMethod, tradeType=$tradeType")
        currentUrl = url
        eventTracker.startSession(payMethod, tradeType)
        loadStartTime = System.currentTimeMillis()
        setupWebView(url, payMethod, tradeType)
    }

    /**
     * The isInitialized check covers a setupWebView that never reached the timeoutMonitor
     * assignment. The navigation stats are read before navigationTracker.reset clears them. The
     * WebView is pointed at about:blank, stopped, cleared and detached from its parent.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::timeoutMonitor.isInitialized) {
            timeoutMonitor.release()
        }
        // 发送导航路径
        try {
            val navStats = navigationTracker.toStatsMap()
            WebviewPayMetricCollector.trackEvent(
                event = "Navigation_Path",
                map = navStats
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        eventTracker.trackSessionEnd(currentUrl, System.currentTimeMillis() - loadStartTime)
        navigationTracker.reset()

        // 释放 WebView
        requireBinding.webview.apply {
            // 先加载空白页，断开网络请求
            JSHookAop.loadUrl(this, "about:blank")
            loadUrl("about:blank")
            stopLoading()

            // 清理历史
            clearHistory()
            removeAllViews()

            // 从父容器断开连接
            (parent as? ViewGroup)?.removeView(this)
        }
        // Pairs with the xmlStringResourceReplace call at the top of onCreate.
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * Back is always consumed here: it clears the error panel and navigates back in WebView
     * history, or finishes when there is none.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (errorPanel.isError()) {
                errorPanel.reset()
            }
            if (requireBinding.webview.canGoBack()) {
                requireBinding.webview.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Pauses the WebView and reports the current page as hidden, with how long it was shown.
     */
    override fun onPause() {
        super.onPause()
        requireBinding.webview.onPause()
        val duration = navigationTracker.currentStayDuration()
        val url = navigationTracker.currentUrl()
        eventTracker.trackPageVisibility(
            mapOf(
                "hidden" to "true",
                "stayTime" to duration.toString(),
                "url" to (url ?: "")
            )
        )
    }

    /**
     * Also fires on the first show after onCreate, reporting the page as visible together with the
     * tracker's stay duration.
     */
    override fun onResume() {
        super.onResume()
        requireBinding.webview.onResume()
        val duration = navigationTracker.currentStayDuration()
        val url = navigationTracker.currentUrl()
        eventTracker.trackPageVisibility(
            mapOf(
                "hidden" to "false",
                "stayTime" to duration.toString(),
                "url" to (url ?: "")
            )
        )
    }

    companion object {
        private const val TAG = "ZalveLiaWebViewActivity"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. The extra keys must match
         * those read in onCreate.
         */
        fun start(context: Context, url: String, paymentType: String, tradeType: String) {
            val intent = Intent(context, ZalveLiaWebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("paymentType", paymentType)
                putExtra("tradeType", tradeType)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * Check if error message matches any transient error code.
     * Handles various formats: "ERR_CONNECTION_RESET", "net::ERR_CONNECTION_RESET", etc.
     */
    private fun String.matchesTransientError(): Boolean {
        // uppercase() is locale-independent, and the contains check allows prefixes. Example:
        // "net::err_timed_out" becomes "NET::ERR_TIMED_OUT" and matches ERR_TIMED_OUT.
        val upperError = uppercase()
        return transientErrorCodes.any { code -> upperError.contains(code) }
    }
}
