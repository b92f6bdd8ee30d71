/*
 * Hosts a WebView inside a caller-supplied ConstraintLayout and controls its page loading, request
 * interception and JavaScript bridging. The Builder collects options, the private constructor
 * copies them and tries to create the WebView, and go() re-creates it when needed, adds the title
 * bar, WebView and loading view to the layout, then loads the rewritten URL with optional headers.
 * The inner ContainerWebViewClient and ContainerChromeClient pass callbacks to the WebClient
 * listener, inject header data into whitelisted pages, serve cached gift files or proxy requests
 * over OkHttp, and time the first page load. HeaderBridge builds the common headers used both for
 * loads and for the page-side JavaScript interface.
 */
package webcontainer

import analytics.Analytics
import network.ApiClient
import app.storage.AppContextHolder
import toast.ToastHelper
import app.gift.cache.GiftResManager
import network.core.NetworkManager
import app.i18n.ResourceHelper
import router.RouteNavigator
import storage.KeyValueStore
import tasks.TaskRunner
import utils.DateFormatUtil
import util.DensityUtils
import json.JsonParser
import app.presenter.ActivityPresenter
import webview.config.LoggerFactory
import webview.config.WebViewManager
import webhost.ContainerHost
import web.client.WebClient
import app.webview.localres.LocalResourceHelper
import app.resources.ViewIds
import app.webview.WebViewTracker
import app.dorlenor.UrlRewriter
import app.dorlenor.UrlRuleMatcher
import app.dorlenor.WebFileChooser
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.obrovan.base.util.utils.DeviceUtil
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import com.obrovan.core.uikit.view.UiKitLoadingView
import com.obrovan.core.webview.view.MiWebView
import com.obrovan.core.webview.view.NestedScrollWebView
import com.obrovan.core.webview.view.WebViewTitleBar
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Request
import app.res.StringIds






/**
 * 在根布局 [ConstraintLayout] 上附加一个 [titleBar] 和一个 [webView]，并简单封装 WebView 常用接口。
 *
 * 实现了 [DefaultLifecycleObserver]，可以直接注册到 [androidx.lifecycle.LifecycleOwner]，
 * 以便随生命周期暂停、恢复和释放 WebView。
 */
class WebContainer private constructor(builder: Builder) : DefaultLifecycleObserver {

    /**
     * When false, handleDnsRequest returns null at once, so every request is left to the WebView's
     * own networking.
     */
    private var needDnsDeal = true
    private val tag = this::class.java.simpleName

    private var rootView: ViewGroup? = null
    private var activity: AppCompatActivity? = null
    private var titleBar: WebViewTitleBar? = null
    private var layout: ConstraintLayout? = null
    private var loadingView: UiKitLoadingView? = null

    /**
     * Null before creation succeeds and after destroyWebView; every use goes through a ?. call, so
     * calls made at those times do nothing.
     */
    private var webView: MiWebView? = null
    private val cacheSize = 8 * 1024 * 1024 // 8MB

    /** @see Builder.setJsInterfaceName */
    private var jsInterfaceName: String? = null

    /**
     * Registered as a JavaScript interface in addWebView when jsBridgeEnabled is set;
     * destroyWebView clears it, so a WebView that go() re-creates later gets no bridge.
     */
    private var bridge: ActivityPresenter? = null
    private var jsBridgeEnabled = true
    private var loadingEnabled = true
    private var transparentBg = false
    private var fullScreen = false
    /**
     * Set by go() to the URL actually loaded after rewriting and local-resource mapping;
     * displayTitle falls back to it.
     */
    private var loadedUrl: String? = null

    /**
     * Weak, so this object does not keep the host alive; every use calls get() and skips the step
     * when the host is gone.
     */
    private var containerRef = WeakReference<ContainerHost>(null)

    /**
     * WebView 回调的页面标题。
     */
    private var pageTitle: String = ""

    val currentWebView
        get() = webView

    /**
     * Prefers the title reported by onReceivedTitle; while that is blank it shows the loaded URL,
     * or an empty string if nothing has been loaded yet.
     */
    val displayTitle: String
        get() = pageTitle.let {
            if (it.isNullOrBlank()) loadedUrl.orEmpty() else it
        }

    private var webListener: WebClient? = null

    /**
     * Passed to the file chooser as the multiple-selection flag; nothing in this class sets it to
     * true.
     */
    private var allowMultiple = false
    private var fileChooser: WebFileChooser? = null

    /**
     * Kept so that go() can re-create the same kind of WebView after creation failed or the
     * WebView was destroyed.
     */
    private var nestedScroll = false

    init {
        rootView = builder.getRootView()
        activity = builder.getActivity()
        titleBar = builder.getTitleBar()
        fullScreen = builder.isFullScreen()
        loadingEnabled = builder.isLoadingEnabled()
        jsBridgeEnabled = builder.isJsBridgeEnabled()
        transparentBg = builder.isTransparentBg()
        jsInterfaceName = builder.getJsInterfaceName()
        needDnsDeal = builder.isNeedDnsDeal()
        bridge = builder.getBridge()
        // The cast throws if the root view is null or not a ConstraintLayout, so the builder must
        // be given one; the id is set here because the constraints built later refer to layout.id.
        layout = rootView as ConstraintLayout
        layout?.id = ViewIds.rootLayout
        containerRef = WeakReference(builder.getWebContainer())
        nestedScroll = builder.isUseNestedScroll()
        // Creation failures are only printed here and webView stays null; go() retries creation
        // and handles a failure there with tracking and an update prompt.
        try {
            createWebView(nestedScroll)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * @param useNestedScroll 为 true 时创建 [NestedScrollWebView]。
     */
    private fun createWebView(useNestedScroll: Boolean) {
        // Needs the activity as context; Builder.getActivity always returns one, so the assertion
        // holds for built instances.
        webView = if (!useNestedScroll) MiWebView(activity!!) else NestedScrollWebView(activity!!)
        webView?.id = ViewIds.webView
        // Clearing both the background color and the alpha of the background drawable lets views
        // behind the WebView show through.
        if (transparentBg) {
            webView?.setBackgroundColor(Color.TRANSPARENT)
            webView?.background?.alpha = 0
        }
    }

    /**
     * 调用指定的 javascript 函数。
     * @param param 作为字符串参数传入，反斜杠与反引号会被转义。
     */
    fun callJsFunction(name: String?, param: String?) {
        // A null or empty name produces no call at all.
        if (name.isNullOrEmpty()) {
            return
        }
        // Backslashes are escaped before backticks so that the backslash added in front of each
        // backtick is not doubled; for example name f with param a`b\c becomes
        // javascript:f(`a\`b\\c`), which passes the text as a JavaScript template string. A null
        // param becomes an empty string.
        val url = "javascript:$name(`${
            (param ?: "").replace("\\", "\\\\")
                .replace("`", "\\`")
        }`)"
        LoggerFactory.get().logVerbose(tag, "loadFunction :: $url")
        // The same WebView and URL are handed to JSHookAop before the WebView itself loads the
        // URL; nothing happens when the WebView is null.
        webView?.run {
            JSHookAop.loadUrl(this, url)
            loadUrl(url)
        }
    }

    /**
     * 调用指定的 javascript 函数，出错时输出到控制台。
     * @param param 作为字符串参数传入，反斜杠与反引号会被转义。
     */
    fun tryCallJsFunction(name: String?, param: String?) {
        if (name.isNullOrEmpty()) {
            return
        }
        // Uses the same escaping as callJsFunction, but wraps the call in try/catch, so a missing
        // or failing function logs the function name and the error to the page console instead of
        // raising an error in the page.
        val url = "javascript:try{$name(`${
            (param ?: "").replace("\\", "\\\\")
                .replace("`", "\\`")
        }`)}catch(e){console.log(\"$name\", e)}"
        LoggerFactory.get().logVerbose(tag, "tryLoadFunction :: $url")
        webView?.run {
            JSHookAop.loadUrl(this, url)
            loadUrl(url)
        }
    }

    /**
     * Destroys the WebView and drops the references that depend on it; a later go() creates a
     * fresh WebView, but without the bridge interface because bridge is now null.
     */
    fun destroyWebView() {
        this.webView?.destroy()
        this.webView = null
        this.bridge = null
        this.fileChooser = null
    }

    /**
     * Passing the owner's lifecycle on lets the WebView pause and resume with the screen once this
     * object is registered as an observer.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        webView?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        webView?.onPause()
    }

    /**
     * Runs the same teardown as destroyWebView when the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroyWebView()
    }

    fun getLoadedUrl(): String? {
        return loadedUrl
    }

    /**
     * 加载 [url]，必要时先创建 WebView 并附加视图。
     */
    fun go(url: String?, additionalHttpHeaders: Map<String, String> = emptyMap()): WebContainer {
        // Each call is tracked with the requested URL and the host's container type, before any
        // validation.
        Analytics.tracker().track("/core/webview/load_url") {
            this["url"] = url
            this["container"] = containerRef.get()?.getContainerType()
        }
        // Re-creates the WebView when the constructor's attempt failed or destroyWebView has run.
        if (webView == null) {
            try {
                createWebView(nestedScroll)
            } catch (e: Throwable) {
                Analytics.tracker().track("/core/webview/error") {
                    this["message"] = e.message ?: ""
                    this["url"] = url ?: ""
                    this["stack_trace"] = Log.getStackTraceString(e)
                }
                // 按天记录升级提示的展示次数，格式为 "日期/次数"
                val record = KeyValueStore.getDefault().getString("webview_update_assist_show_count")
                val today = DateFormatUtil.getTodayDate()
                // The record has the form date/count; removing today's date and slash leaves the
                // count, so today's record with count 2 gives 2, while a record from an earlier
                // day does not parse and counts as 0, which resets the limit each day.
                var showCount = record?.replace("$today/", "")?.toIntOrNull() ?: 0
                LoggerFactory.get().logException(tag, e, "createWebView :: exp, assist showed $showCount")
                val config = WebViewManager.getConfig()
                // The update dialog appears only for a non-blank URL that the configured predicate
                // accepts and while today's count is below maxCountPerDay; in every other case a
                // toast is shown and the host is closed.
                if (!url.isNullOrBlank() &&
                    config.webViewUpdateAssist.showUpdateAssist.invoke(Uri.parse(url)) &&
                    showCount < config.webViewUpdateAssist.maxCountPerDay
                ) {
                    if (activity != null) {
                        // The count is raised and stored before the dialog appears, so each shown
                        // dialog uses up one of today's allowance.
                        showCount++
                        KeyValueStore.getDefault()
                            .putString("webview_update_assist_show_count", "$today/$showCount")
                        showUpdateWebViewDialog(activity!!)
                    } else {
                        ToastHelper.show(StringIds.webviewUpdateTitle)
                        containerRef.get()?.close()
                    }
                } else {
                    ToastHelper.show(StringIds.webviewUpdateTitle)
                    containerRef.get()?.close()
                }
            }
        }
        // After a failed creation webView is still null, so no WebView is attached and the loads
        // below do nothing.
        attachViewsIfNeeded()
        // UrlRewriter decides whether the URL is usable; a null input and a rejected URL both end
        // up as an empty string.
        val realUrl = UrlRewriter.validateUrl(url ?: "") ?: ""
        // A blank result is tracked with the host's class name, or "null" when the host is gone,
        // and closes the host; the steps below still run with the empty URL.
        if (realUrl.isBlank()) {
            val container = containerRef.get()
            var containerName = "null"
            if (container != null) {
                try {
                    containerName = container.javaClass.simpleName
                } catch (e: Exception) {
                }
            }
            Analytics.tracker().track("/core/webview/invalidateUrl") {
                this["url"] = url
                this["container"] = containerName
            }
            container?.close()
        }
        LoggerFactory.get().logInfo(
            tag,
            "go :: url = $url, realUrl = $realUrl, headers = ${
                additionalHttpHeaders.map { "${it.key}=${it.value}" }.joinToString()
            }"
        )
        // LocalResourceHelper may map the URL to a local resource URL; that mapped URL is the one
        // stored and loaded.
        val localUrl = LocalResourceHelper.getLocalResUrl(realUrl)
        LoggerFactory.get().logInfo(tag, "go :: localUrl = $localUrl")
        loadedUrl = localUrl
        // Whitelisted URLs get the common headers from HeaderBridge with the caller's headers
        // added afterwards, so caller values replace common ones of the same name; other URLs get
        // only the caller's headers.
        if (isAnalyticUrl(localUrl)) {
            val headers = HeaderBridge.buildHeaders()
            if (additionalHttpHeaders.isNotEmpty()) {
                headers.putAll(additionalHttpHeaders)
            }
            webView?.run {
                val target = loadedUrl ?: ""
                JSHookAop.loadUrl(this, target, headers)
                loadUrl(target, headers)
            }
        } else {
            webView?.run {
                val target = loadedUrl ?: ""
                JSHookAop.loadUrl(this, target, additionalHttpHeaders)
                loadUrl(target, additionalHttpHeaders)
            }
        }
        return this
    }

    /**
     * 仅当根布局为 [ConstraintLayout] 时附加视图。
     */
    private fun attachViewsIfNeeded() {
        // Attaches only to a ConstraintLayout root with an activity present, because every layout
        // param built in attachViews is a ConstraintLayout param.
        val root = rootView
        if (root != null && activity != null && root !is LinearLayout && root !is RelativeLayout &&
            root is ConstraintLayout
        ) {
            attachViews()
        }
    }

    /**
     * Proxies a WebView request through the shared OkHttp client and wraps the reply as a
     * WebResourceResponse; returning null leaves the request to the WebView. It is only reached
     * from shouldInterceptRequest when the configured host checker reports isAvailable().
     */
    private fun handleDnsRequest(request: WebResourceRequest?): WebResourceResponse? {
        LoggerFactory.get().logDebug(tag, "requestALiDnsDeal :: mNeedDnsDeal = $needDnsDeal")
        if (!needDnsDeal) {
            LoggerFactory.get().logVerbose(tag, "requestALiDnsDeal :: ignored ${request?.url}")
            return null
        }
        // 需要做Dns
        val scheme = request?.url?.scheme?.trim()
        val requestMethod = request?.method?.uppercase()
        val headers = request?.requestHeaders
        val url = request?.url?.toString()
        LoggerFactory.get().logVerbose(
            tag,
            "requestALiDnsDeal :: scheme = $scheme, requestMethod = $requestMethod, host = ${request?.url?.host}"
        )
        try {
            // 仅在配置了域名检查器时处理
            val urlChecker = WebViewManager.getConfig().hostChecker
            // All four checks must pass: a host checker is configured, it allows the host, the
            // scheme is http or https, and the method is GET or OPTIONS, compared ignoring case;
            // anything else is logged and left to the WebView.
            if (urlChecker != null && // 只对域名白名单的做处理
                urlChecker.isAllowedUrl(request?.url?.host) && // 目前只对http请求做处理
                (scheme.equals("http", true) || scheme.equals("https", true)) && // 只对 GET、OPTIONS 请求做处理
                (requestMethod.equals("get", true) || requestMethod.equals("OPTIONS", true))
            ) {

                // Without a URL or request headers the request is skipped rather than proxied.
                // Otherwise the OkHttp request uses the same method, falling back to "get" when
                // none is given, carries no body, and copies every header the WebView sent.
                if (url != null && headers != null) {
                    // 构建当前的Request
                    val okHttpRequest =
                        Request.Builder().url(url).method(requestMethod ?: "get", null)
                    headers.forEach { e ->
                        okHttpRequest.header(e.key, e.value)
                    }
                    // execute() is synchronous, so the intercepting thread waits for the response;
                    // any exception up to the return is caught below and the request then goes
                    // back to the WebView.
                    val response = ApiClient.httpClient().newCall(okHttpRequest.build()).execute()
                    val contentType = response.body?.contentType()?.toString()
                    val mime = getMimeType(contentType)
                    val charset = getCharset(contentType)
                    // With no MIME type the response is dropped and the WebView loads the URL
                    // itself, unless skipEmptyMime is set, in which case a response with a null
                    // MIME type is still built and returned.
                    if (mime.isNullOrEmpty() && !WebViewManager.getConfig().skipEmptyMime) {
                        // 没有mimeType，直接给WebView
                        LoggerFactory.get().logWarn(
                            tag,
                            "requestALiDnsDeal :: do request $url, skipped no mime type"
                        )
                        return null
                    }
                    LoggerFactory.get().logDebug(
                        tag,
                        "requestALiDnsDeal :: do request $url, response success, mime type = $mime"
                    )
                    // Media responses keep the charset as sent, which may be null; other types
                    // fall back to the platform default charset name when none was given.
                    val webResponse = if (isMediaMime(mime)) {
                        // 是个多媒体文件
                        WebResourceResponse(
                            mime,
                            charset, response.body?.byteStream()
                        )
                    } else {
                        // 非多媒体文件
                        WebResourceResponse(
                            mime,
                            if (charset.isNullOrEmpty()) Charset.defaultCharset().displayName() else charset,
                            response.body?.byteStream()
                        )
                    }

                    // WebResourceResponse rejects an empty reason phrase, so an empty response
                    // message is replaced by "OK".
                    webResponse.setStatusCodeAndReasonPhrase(
                        response.code,
                        if (!response.message.isNullOrEmpty()) {
                            response.message
                        } else "OK"
                    )
                    //跨域问题解决
                    val corsHeaders = mapOf(
                        "access-control-allow-headers" to "*",
                        "access-control-allow-methods" to "*",
                        "access-control-allow-origin" to "*",
                        "access-control-max-age" to "3600"
                    )
                    // Only the first value of each header name is kept; in the map sum, entries of
                    // corsHeaders replace any response header with the same key.
                    val hds = response.headers.toMultimap().mapValues { p ->
                        p.value.first()
                    }
                    webResponse.responseHeaders = hds + corsHeaders
                    return webResponse
                }
                LoggerFactory.get().logVerbose(tag, "requestALiDnsDeal :: skipped $url")
            } else LoggerFactory.get().logVerbose(tag, "requestALiDnsDeal :: ignored $url")
        } catch (e: Exception) {
            LoggerFactory.get().logException(tag, e, "requestALiDnsDeal :: exp $url")
        }
        return null
    }

    /**
     * Takes the part of a Content-Type before the first semicolon, e.g. "text/html; charset=utf-8"
     * gives "text/html"; a null content type gives null.
     */
    private fun getMimeType(contentType: String?): String? {
        return contentType?.split(";".toRegex())?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()?.get(0)
    }

    /**
     * Reads the second semicolon-separated part and returns what follows its first "=", e.g.
     * "text/html; charset=utf-8" gives "utf-8"; later parts are never read, and a missing second
     * part or "=" gives null.
     */
    private fun getCharset(contentType: String?): String? {
        var charset: String? = null
        val values = contentType?.split(";".toRegex())?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
        if (values != null && values.size > 1) {
            val value = values[1]
            if (value.contains("=")) {
                charset = value.substring(value.indexOf("=") + 1)
            }
        }
        return charset
    }

    /**
     * True for image, audio and video types by prefix; a null MIME type counts as not media.
     */
    private fun isMediaMime(mime: String?): Boolean {
        return mime?.run {
            mime.startsWith("image") || mime.startsWith("audio") || mime.startsWith("video")
        } ?: false
    }

    /**
     * Centers the loading view by constraining all four edges to the root layout and shows it at
     * once; onPageFinished hides it.
     */
    private fun addLoadingView(layout: ConstraintLayout?) {
        loadingView = activity?.let { UiKitLoadingView(it) }
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.leftToLeft = layout?.id ?: 0
            it.rightToRight = layout?.id ?: 0
            it.topToTop = layout?.id ?: 0
            it.bottomToBottom = layout?.id ?: 0
        }
        loadingView?.layoutParams = lp
        layout?.addView(loadingView)
        loadingView?.show()
    }

    /**
     * Gives the title bar a fixed id and a full-width 45dp height pinned to the top; addWebView
     * uses that id to place the WebView below it, and attachViews adds the view itself.
     */
    private fun addTitleBar(layout: ConstraintLayout?) {
        titleBar?.let {
            it.id = ViewIds.titleBar
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(45f)
            ).also {
                it.leftToLeft = layout?.id ?: 0
                it.rightToRight = layout?.id ?: 0
                it.topToTop = layout?.id ?: 0
            }
            titleBar?.layoutParams = lp
        }
    }

    @SuppressLint("JavascriptInterface")
    private fun addWebView(layout: ConstraintLayout?) {
        // Both clients are inner classes, so they read this container's listener, loading view,
        // title bar and host reference.
        webView?.webChromeClient = ContainerChromeClient()
        webView?.webViewClient = ContainerWebViewClient()
        configureWebSettings()
        // With the bridge enabled, bridge is exposed under the builder's name or the configured
        // default, and HeaderBridge is also exposed when the config is enabled, which lets page
        // scripts call getHeader().
        if (jsBridgeEnabled) {
            bridge?.let {
                webView?.addJavascriptInterface(
                    it, jsInterfaceName
                        ?: WebViewManager.getConfig().jsInterfaceName
                )
            }
            if (WebViewManager.getConfig().enabled) {
                webView?.addJavascriptInterface(HeaderBridge, "H5InitDataTemp")
            }
        }
        // With a title bar and not full screen, height 0 lets the constraints from the title bar's
        // bottom to the layout's bottom size the WebView to fill the rest; otherwise it fills the
        // whole layout. Without a title bar topToBottom is set to 0.
        val lp = if (!fullScreen && titleBar != null) {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0
            )
        } else {
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
        lp.also {
            it.topToBottom = titleBar?.id ?: 0
            it.leftToLeft = layout?.id ?: 0
            it.rightToRight = layout?.id ?: 0
            it.bottomToBottom = layout?.id ?: 0
        }
        webView?.layoutParams = lp
    }

    /**
     * Order matters: the title bar id is set before the WebView's constraints refer to it, and
     * views added later draw over earlier ones, so the title bar and then the loading view sit
     * above the WebView.
     */
    private fun attachViews() {
        addTitleBar(layout)
        addWebView(layout)
        webView?.let {
            rootView?.addView(it)
        }
        titleBar?.let {
            rootView?.addView(it)
        }
        if (loadingEnabled) {
            addLoadingView(layout)
        }
    }

    /**
     * 将 [android.app.Activity.onActivityResult] 的结果转发给文件选择器。
     */
    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host has to pass its activity results here, otherwise a started file choice never
        // reaches the page's callback.
        fileChooser?.handleResult(requestCode, resultCode, data)
    }

    /**
     * 设置需要的 [WebSettings]。
     */
    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun configureWebSettings() {
        // The configured app name is put in front of the existing user agent string, and the
        // database path points to a webcache folder under the app cache directory.
        webView?.settings?.run {
            userAgentString =
                WebViewManager.getConfig().appName.orEmpty() + userAgentString // 添加一个自定义标识
            javaScriptEnabled = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setCacheMode(WebSettings.LOAD_DEFAULT)
            domStorageEnabled = true

            // ***************** 支持H5的缓存 *****************
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            val dir = activity?.applicationContext?.cacheDir?.absolutePath + "/webcache"
            databasePath = dir
            allowFileAccess = true
        }

        // Remote debugging of web contents is switched on for the whole process when the config is
        // in debug mode.
        if (WebViewManager.getConfig().debug) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Lets pages loaded from file URLs read other file URLs and content from any origin;
        // isAnalyticUrl likewise treats file URLs as whitelisted.
        webView?.settings?.apply {
            allowUniversalAccessFromFileURLs = true
            allowFileAccessFromFileURLs = true
        }
    }

    /**
     * 设置一个监视网页操作的监视器。
     */
    fun setWebListener(listener: WebClient?) {
        // Null removes the listener; every forwarded callback is then skipped and onConsoleMessage
        // returns true.
        this.webListener = listener
    }

    /**
     * 远程 html 加载需要的自定义 [WebViewClient]。
     */
    inner class ContainerWebViewClient : WebViewClient() {

        private val tag = ContainerWebViewClient::class.java.simpleName

        /**
         * 用于跟踪 [onPageStarted] 和 [doUpdateVisitedHistory] 回调，以记录页面加载时间。
         */
        private val pageStartTime = AtomicLong(0)

        /**
         * Set by the first onPageFinished, so only the first finished page of this client is
         * reported to WebViewTracker.
         */
        private val firstPageLoad = AtomicBoolean(false)

        /**
         * Matched against the whole path after its leading slash, so "/gift/x.svga" and "/x.mp4"
         * match while "/x.png" does not.
         */
        private val urlPattern by lazy {
            Regex(".+\\.(svga|mp4)")
        }

        /**
         * Restarts the load timer when history is updated to the page's original URL, as on a
         * reload; updates to other URLs leave the timer alone.
         */
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            LoggerFactory.get().logTrace(
                this@ContainerWebViewClient.tag,
                "doUpdateVisitedHistory :: isReload = $isReload, url = $url"
            )
            // 仅当 url 为原始页面时重置开始时间
            if (url != null && url == view?.originalUrl) {
                pageStartTime.set(SystemClock.elapsedRealtime())
            }
            super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            LoggerFactory.get().logTrace(
                this@ContainerWebViewClient.tag, "CustomWebViewClient -> onLoadResource :: url = $url"
            )
        }

        /**
         * Errors reach the listener with -1 and empty strings for missing values; tracking happens
         * only when preloadEnabled is set, and any failure while filling the event is ignored.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            webListener?.onReceivedError(
                view,
                error?.errorCode ?: -1,
                error?.description?.toString() ?: "",
                request?.url?.toString() ?: ""
            )
            if (WebViewManager.getConfig().preloadEnabled) {
                Analytics.tracker().track("/core/webview/received_error") {
                    try {
                        this["url"] = request?.url?.toString()
                        this["error"] = error?.toString()
                        this["error_code"] = error?.errorCode
                        this["error_description"] = error?.description
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * Only tracks the crash; the result comes from the default implementation. didCrash is
         * recorded only on API level O and above.
         */
        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            Analytics.tracker().track("/webview/crash") {
                this["url"] = view?.url ?: ""
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this["did_crash"] = detail?.didCrash()
                }
            }
            return super.onRenderProcessGone(view, detail)
        }

        /**
         * For whitelisted URLs window.h5InitData is set to the common headers as JSON through
         * TaskRunner; then the load timer restarts, the loading view is shown again if it was
         * hidden, and the listener is told.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (isAnalyticUrl(url)) {
                LoggerFactory.get().logInfo(tag, "onPageStarted :: url = $url")
                TaskRunner.post {
                    val js = "window.h5InitData={'header':${
                        JsonParser.toJson(HeaderBridge.buildHeaders())
                    }}"
                    webView?.evaluateJavascript(js, null)
                }
            }
            pageStartTime.set(SystemClock.elapsedRealtime())
            LoggerFactory.get().logTrace(this@ContainerWebViewClient.tag, "onPageStarted :: url = $url")
            if (loadingView?.visibility != View.VISIBLE) {
                loadingView?.show()
            }
            webListener?.onPageStarted(view, url, favicon)
        }

        /**
         * Returning true means this method handled the URL; false lets the WebView continue.
         * Checks run in order: the configured scheme goes to RouteNavigator, a match with a system
         * rule opens the system browser, and a whitelisted URL is reloaded with the common
         * headers.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            LoggerFactory.get().logDebug(tag, "shouldOverrideUrlLoading :: url = $url")

            val scheme = request.url.scheme
            if (scheme == WebViewManager.getConfig().urlRules.schemaRule) {
                // 优先使用 schema manager 对 url 进行处理
                LoggerFactory.get().logVerbose(
                    this@ContainerWebViewClient.tag,
                    "shouldOverrideUrlLoading :: open by schema manager, url = $url"
                )
                // 采用 schema manager 来打开对应 url 所在的活动
                RouteNavigator.open(request.url)
                return true
            }

            UrlRuleMatcher.matchFirstRegex(
                url, *WebViewManager.getConfig().urlRules.systemRules.toTypedArray()
            )?.let {
                LoggerFactory.get().logVerbose(tag, "shouldOverrideUrlLoading :: open by system, url = $url")
                UrlRewriter.openInSystemBrowser(activity, Uri.parse(url)).also {
                    // When the system browser did open the URL and closeAfterSystemHandled is set,
                    // the activity is finished.
                    if (it && WebViewManager.getConfig().urlRules.closeAfterSystemHandled) {
                        activity?.finish()
                    }
                }
                return true
            }
            // Loading again with headers is how in-page navigations to whitelisted hosts carry the
            // common headers; returning true stops the WebView from also loading the same URL
            // without them.
            if (isAnalyticUrl(url)) {
                TaskRunner.post {
                    val js = "window.h5InitData={'header':${
                        JsonParser.toJson(HeaderBridge.buildHeaders())
                    }}"
                    webView?.evaluateJavascript(js, null)
                }
                val addHeader = HeaderBridge.buildHeaders()
                JSHookAop.loadUrl(view, url, addHeader)
                view.loadUrl(url, addHeader)
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Load time is measured from the host's containerCreateAt when that is positive, otherwise
         * from the last timer reset; finishing at 5000 ms elapsed after a reset at 3800 ms gives
         * 1200. A URL that differs from originalUrl is reported as a redirect.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loadingView?.hide()
            webListener?.onPageFinished(view, url)
            val containerCreateAt = containerRef.get()?.containerCreateAt ?: -1L
            val useContainerCreateAt = containerCreateAt > 0L
            val loadTime = SystemClock.elapsedRealtime() -
                    if (useContainerCreateAt) containerCreateAt else pageStartTime.get()
            val isRedirect = url != view?.originalUrl
            LoggerFactory.get().logVerbose(
                tag,
                "onPageFinished :: firstPageLoad = ${firstPageLoad.get()}, cost = $loadTime, isRedirect = $isRedirect, useContainerCreateAt = $useContainerCreateAt, url = $url"
            )
            // getAndSet makes the report happen once per client even when several pages finish.
            if (!firstPageLoad.getAndSet(true)) {
                WebViewTracker.trackLoading(
                    url ?: "",
                    loadTime,
                    containerRef.get()?.getContainerType() ?: "",
                    isRedirect,
                    useContainerCreateAt
                )
            }
        }

        /**
         * 有的网络请求会在此方法中拦截。
         */
        @Deprecated(message = "Use Later")
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            LoggerFactory.get().logVerbose(tag, "shouldInterceptRequest[Deprecated] :: url = $url")
            // Serves gift animations from local files: for an http or https URL whose path ends in
            // .svga or .mp4 and which has a non-blank gift_id, the matching file is returned when
            // it exists; in every other case the default result is used.
            url ?: return null
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                return null
            }
            try {
                val uri = Uri.parse(url)
                // substringAfter drops the leading slash, so "/gift/a.svga" gives "gift/a.svga"; a
                // null path gives an empty string, which never matches.
                val cl = uri.path?.substringAfter("/", "").orEmpty()
                val giftId = uri.getQueryParameter("gift_id")
                if (cl.matches(urlPattern) && !giftId.isNullOrBlank()) {
                    // The extension picks the lookup: svga files come from getAvatarRes and mp4
                    // files from getMp4Res, both keyed by gift_id.
                    val resFile = when (cl.substringAfterLast(".")) {
                        "svga" -> File(GiftResManager.getAvatarRes(null, giftId))
                        "mp4" -> File(GiftResManager.getMp4Res(giftId))
                        else -> null
                    }
                    if (resFile?.exists() == true) {
                        LoggerFactory.get()
                            .logVerbose(tag, "shouldInterceptRequest[Deprecated] :: intercept matched, url = $url")
                        //跨域问题解决
                        val corsHeaders = mapOf(
                            "access-control-allow-headers" to "*",
                            "access-control-allow-methods" to "*",
                            "access-control-allow-origin" to "*",
                            "access-control-max-age" to "3600"
                        )
                        // The same CORS headers as the proxied responses are attached, with status
                        // 200 and a stream over the cached file.
                        return WebResourceResponse(
                            "image/svg+xml", "utf-8",
                            200, "OK",
                            corsHeaders,
                            FileInputStream(resFile)
                        )
                    } else {
                        LoggerFactory.get().logWarn(
                            tag,
                            "shouldInterceptRequest[Deprecated] :: intercept matched but can't provide, url = $url, looking for path = ${resFile?.path}"
                        )
                    }
                }
            } catch (e: Exception) {
                LoggerFactory.get().logException(tag, e, "shouldInterceptRequest[Deprecated] :: exp, url = $url")
            }
            return super.shouldInterceptRequest(view, url)
        }

        /**
         * Tries the local gift files first, then, when a host checker is configured and available,
         * the OkHttp proxy; a proxied whitelisted page also gets window.h5InitData injected.
         * Anything not handled falls to the default implementation.
         */
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            LoggerFactory.get().logVerbose(tag, "shouldInterceptRequest :: url = ${request?.url}")
            if (request != null) {
                val result = shouldInterceptRequest(view, request.url?.toString())
                if (result != null) {
                    return result
                }
                // 需要阿里的Dns处理
                val urlChecker = WebViewManager.getConfig().hostChecker
                if (urlChecker != null && urlChecker.isAvailable()) {
                    val dnsResult = handleDnsRequest(request)
                    if (dnsResult != null) {
                        try {
                            // 添加一个注入本地JS的操作
                            if (isAnalyticUrl(request.url?.toString())) {
                                LoggerFactory.get()
                                    .logVerbose(tag, "shouldInterceptRequest :: add headers for url = ${request.url}")

                                TaskRunner.post {
                                    val js = "window.h5InitData={'header':${
                                        JsonParser.toJson(HeaderBridge.buildHeaders())
                                    }}"
                                    webView?.evaluateJavascript(js, null)
                                }
                            }
                        } catch (e: Exception) {
                        }
                        return dnsResult
                    }
                }
            }
            return super.shouldInterceptRequest(view, request)
        }
    }

    /**
     * Sets the shared dialogShowing flag for the dialog's lifetime. The positive button opens a
     * market URL through UrlRewriter with the application context, and dismissing closes the host
     * unless the activity is already finishing.
     */
    fun showUpdateWebViewDialog(activity: Activity) {
        val dialog = UiKitTextHintDialog(activity)
        dialogShowing = true
        val hintDialog = dialog.setTitleText(ResourceHelper.getStringForContext(activity, StringIds.webviewUpdateTitle))
            .setContentText(
                HtmlCompat.fromHtml(
                    ResourceHelper.getStringForContext(activity, StringIds.webviewUpdateContent),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            )
            .setPositiveText(ResourceHelper.getStringForContext(activity, StringIds.webviewUpdateAction))
            .setOnClickListener(object : UiKitTextHintDialog.OnClickListener {

                override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) {
                    super.onPositiveClick(customTextHintDialog)
                    UrlRewriter.openInSystemBrowser(
                        AppContextHolder.getContext(),
                        Uri.parse("market://details?id=com.google.android.webview")
                    )
                }

            })
        hintDialog.setOnDismissListener {
            if (!activity.isFinishing) {
                containerRef.get()?.close()
            }
            dialogShowing = false
        }
        hintDialog.show()
    }


    /**
     * 远程 html 加载需要的的自定义 [ContainerChromeClient]。
     */
    inner class ContainerChromeClient : WebChromeClient() {

        private val tag = ContainerChromeClient::class.java.simpleName

        /**
         * 交给监听器处理控制台消息，没有监听器时返回 true。
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            LoggerFactory.get().logTrace(
                tag,
                "onConsoleMessage :: ${consoleMessage.sourceId()}(${consoleMessage.lineNumber()}) :" + consoleMessage.message()
            )
            return webListener?.onConsoleMessage(consoleMessage) ?: true
        }

        /**
         * Passes progress to the listener after the default handling.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            LoggerFactory.get().logTrace(tag, "onProgressChanged :: newProgress = $newProgress")
            super.onProgressChanged(view, newProgress)
            webListener?.onProgress(view, newProgress)
        }

        /**
         * The title is kept for displayTitle and shown in the title bar; a null title becomes
         * empty, so displayTitle then shows the loaded URL.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            LoggerFactory.get().logTrace(tag, "onReceivedTitle :: title = $title")
            pageTitle = title ?: ""
            titleBar?.setTitle(this@WebContainer.pageTitle)
        }

        /**
         * Uses only the first accept type as the MIME filter, creates the chooser on first use
         * with the activity, and returns true so the WebView waits for the chooser to answer
         * filePathCallback, which forwardActivityResult drives.
         */
        override fun onShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            val acceptTypes = fileChooserParams?.acceptTypes?.joinToString()
            LoggerFactory.get().logDebug(tag, "onShowFileChooser :: acceptTypes = $acceptTypes")

            val mime = fileChooserParams?.acceptTypes?.get(0)

            if (fileChooser == null) fileChooser = WebFileChooser(activity!!)
            fileChooser?.startChoose(filePathCallback, allowMultiple, mime)
            return true
        }

    }

    /**
     * Decides which URLs get the common headers: every URL in debug mode, any file URL, otherwise
     * by host. With an empty sensorWhiteList the host must equal analyticBaseHost or the host of
     * analyticBaseUrl, ignoring case; otherwise it must end with one entry, so host a.b.c passes
     * for entry b.c.
     */
    private fun isAnalyticUrl(url: String?): Boolean {
        val config = WebViewManager.getConfig()
        if (config.debug) {
            return true
        }
        if (url?.startsWith("file://", ignoreCase = true) == true) {
            LoggerFactory.get().logDebug(tag, "getAnalyticUrl :: local file path, return directly")
            return true
        }
        val host = url?.let { Uri.parse(it)?.host }.orEmpty()
        return config.sensorWhiteList.run {
            if (isEmpty()) {
                // 配置为空，直接看配置规则
                host.equals(config.analyticBaseHost, true)
                        || host.equals(Uri.parse(config.analyticBaseUrl).host, true)
            } else {
                // 配置不为空，以配置为准，不再看环境标记
                any {
                    host.endsWith(it, true)
                }
            }
        }
    }

    /**
     * Holds no state, so the single object serves both Kotlin callers and the page-side interface.
     */
    object HeaderBridge {
        /**
         * Builds a new map on each call from the network config, the device language and the base
         * URL; extra headers are put last and replace standard ones of the same name, while extras
         * with null values are skipped.
         */
        fun buildHeaders(): MutableMap<String, String> {
            val map = mutableMapOf<String, String>()

            val netConfig = NetworkManager.config.request.common

            with(netConfig) {
                map["Codetag"] = codeTag.toString()
                map["Apikey"] = apiKey.toString()
                map["Channel"] = channel.toString()
                map["Memberid"] = memberId.toString()
                map["Deviceid"] = deviceId.toString()
            }
            map["Language"] = DeviceUtil.getLanguage(AppContextHolder.getContext())
            map["Authorization"] = NetworkManager.baseUrl

            netConfig.extraHeaders.forEach {
                val keyName = it.key
                val keyValue = it.value ?: return@forEach
                map[keyName] = keyValue
            }

            // The logged copy replaces the Authorization value with asterisks; the returned map
            // keeps the real value.
            if (WebViewManager.getConfig().debug) {
                LoggerFactory.get().logInfo(
                    "CustomWebView",
                    "getNetworkGlobalHeader :: ${map + ("Authorization" to "***")}"
                )
            }
            return map
        }

        /**
         * Called from page scripts through the H5InitDataTemp interface; any failure is tracked
         * and answered with an empty JSON object.
         */
        @JavascriptInterface
        fun getHeader(): String {
            return try {
                JsonParser.toJson(buildHeaders())
            } catch (e: Exception) {
                Analytics.tracker().track("/webview/header_error") {
                    this["error"] = e.message
                }
                "{}"
            }
        }
    }


    companion object {

        /**
         * Shared by all instances; true while a dialog from showUpdateWebViewDialog is on screen.
         */
        var dialogShowing: Boolean = false
    }

    /**
     * Every option has a default, but the root view must be set to a ConstraintLayout before
     * build(), because the constructor casts it.
     */
    class Builder(private val context: AppCompatActivity) {
        private var rootView: ViewGroup? = null
        private var titleBar: WebViewTitleBar? = null
        private var fullScreen = false
        private var bridge: ActivityPresenter? = null
        private var loadingEnabled = true
        private var jsBridgeEnabled = true
        private var transparentBg = false
        private var useNestedScroll = false
        private var jsInterfaceName: String? = null
        private var needDnsDeal = true
        private var webContainer: ContainerHost? = null

        fun isTransparentBg(): Boolean {
            return transparentBg
        }

        fun getActivity(): AppCompatActivity {
            return context
        }

        fun getJsInterfaceName(): String? {
            return jsInterfaceName
        }

        fun getBridge(): ActivityPresenter? {
            return bridge
        }

        fun isNeedDnsDeal(): Boolean {
            return needDnsDeal
        }

        fun getRootView(): ViewGroup? {
            return rootView
        }

        fun isUseNestedScroll(): Boolean {
            return useNestedScroll
        }

        fun getTitleBar(): WebViewTitleBar? {
            return titleBar
        }

        fun getWebContainer(): ContainerHost? {
            return webContainer
        }

        fun isFullScreen(): Boolean {
            return fullScreen
        }

        fun isJsBridgeEnabled(): Boolean {
            return jsBridgeEnabled
        }

        fun isLoadingEnabled(): Boolean {
            return loadingEnabled
        }

        fun setFullScreen(fullScreen: Boolean): Builder {
            this.fullScreen = fullScreen
            return this
        }

        fun setBridge(bridge: ActivityPresenter?): Builder {
            this.bridge = bridge
            return this
        }

        fun setJsBridgeEnabled(enabled: Boolean): Builder {
            jsBridgeEnabled = enabled
            return this
        }

        fun setLoadingEnabled(enabled: Boolean): Builder {
            loadingEnabled = enabled
            return this
        }

        /**
         * Replaces the configured default name under which bridge is exposed to page scripts.
         */
        fun setJsInterfaceName(jsInterfaceName: String): Builder {
            this.jsInterfaceName = jsInterfaceName
            return this
        }

        /**
         * Turning this off keeps handleDnsRequest from proxying any request.
         */
        fun setNeedDnsDeal(needDnsDeal: Boolean): Builder {
            this.needDnsDeal = needDnsDeal
            return this
        }

        fun setRootView(rootView: ViewGroup?): Builder {
            this.rootView = rootView
            return this
        }

        fun setTitleBar(titleBar: WebViewTitleBar?): Builder {
            this.titleBar = titleBar
            return this
        }

        /**
         * The container keeps the host only as a weak reference.
         */
        fun setWebContainer(webContainer: ContainerHost): Builder {
            this.webContainer = webContainer
            return this
        }

        /**
         * The private constructor reads every option from this builder once, so setter calls made
         * after build() do not change the built container.
         */
        fun build() = WebContainer(this)
    }
}
