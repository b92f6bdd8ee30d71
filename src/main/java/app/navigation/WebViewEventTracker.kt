/*
 * Records WebView navigation, loading, error, user-interaction and payment-session events by
 * turning each one into a named event with a string map and passing it through the private
 * sendEvent to WebviewPayMetricCollector.trackEvent. Every map built here carries an eventType key
 * and a millisecond timestamp, and null strings become empty ones. Page errors whose description
 * contains a listed network error code, and resource errors for favicon URLs, are logged and
 * dropped instead of reported. Screenshots pass the PayAbTestManager gate, then run on an IO
 * coroutine that captures, uploads to OSS and sends one WebView_Screenshot event before deleting
 * the temporary file. Clicks are also counted by a ScreenshotTrigger whose callback starts such a
 * capture.
 */
package app.navigation

import android.content.Context
import android.webkit.WebView
import app.navigation.WebViewScreenshotHelper.ScreenshotConfig
import app.oss.OssFileData
import app.pay.config.PayAbTestManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oss.OssClient
import web.pay.PayLog
import web.pay.ScreenshotTrigger
import java.io.File
import java.util.Locale

/**
 * 事件追踪管理器
 */
class WebViewEventTracker {

    /**
     * The trigger hands its callback a WebView, and the callback starts a capture tagged
     * debug_trigger. That capture goes through the same A/B gate, upload and WebView_Screenshot
     * event as error screenshots.
     */
    private val screenshotCapturer = ScreenshotTrigger { webView ->
        captureAndUploadScreenshot(webView, "debug_trigger", "5 clicks within 3s")
    }

    /**
     * Pass-through trackers such as this one send the caller's map unchanged. No eventType or
     * timestamp is added, so the caller must supply any keys it wants reported.
     */
    fun trackUrlChange(data: Map<String, String>) {
        sendEvent("WebView_URL_Change", data)
    }

    /**
     * URL 导航事件追踪（包含重定向标识）
     * @param from 原始 URL
     * @param to 目标 URL
     * @param isRedirect 是否为重定向
     */
    fun trackUrlNavigation(from: String?, to: String?, isRedirect: Boolean) {
        // A null from or to is sent as an empty string so the map stays Map<String, String>.
        // isRedirect is sent as the text "true" or "false".
        sendEvent("WebView_URL_Navigation", mapOf(
            "eventType" to "url_navigation",
            "from" to (from ?: ""),
            "to" to (to ?: ""),
            "isRedirect" to isRedirect.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    /**
     * The click is reported first and then counted. recordClick is the only place this class feeds
     * the screenshot trigger.
     */
    fun trackUserClick(data: Map<String, String>) {
        sendEvent("WebView_User_Click", data)
        screenshotCapturer.recordClick()  // 触发截图计数
    }

    fun trackUserInput(data: Map<String, String>) {
        sendEvent("WebView_User_Input", data)
    }

    fun trackUserScroll(data: Map<String, String>) {
        sendEvent("WebView_User_Scroll", data)
    }

    /**
     * Every tracker in this class ends here, so this is the single hand-off point to the metric
     * collector.
     */
    private fun sendEvent(eventName: String, data: Map<String, String>) {
        WebviewPayMetricCollector.trackEvent(eventName, data)
    }

    /**
     * 上传截图到OSS，返回OSS URL
     */
    private suspend fun uploadToOss(
        context: Context,
        memberId: String,
        filePath: String,
        errorType: String,
        errorMsg: String
    ): String {
        try {
            // The order id is read once and used both in the file name and as out_trade_no. An
            // empty id is left out of the name but still sent as an empty parameter.
            val outTradeNo = WebviewPayMetricCollector.getOrderId()

            val file = File(filePath)
            // A missing file returns the same empty string as a failed upload. Callers treat ""
            // only as "no URL".
            if (!file.exists()) {
                return ""
            }

            // 构建文件名，包含 orderId
            val timestamp = System.currentTimeMillis()
            // The parts are joined with underscores, and empty parts are skipped. For example,
            // order A1, error page_error and time 123 give screenshot_A1_page_error_123.jpg; with
            // no order id the name is screenshot_page_error_123.jpg.
            val fileNameBuilder = StringBuilder("screenshot")
            if (outTradeNo.isNotEmpty()) {
                fileNameBuilder.append("_$outTradeNo")
            }
            if (errorType.isNotEmpty()) {
                fileNameBuilder.append("_$errorType")
            }
            fileNameBuilder.append("_$timestamp.jpg")
            val fileName = fileNameBuilder.toString()

            val serverParams = mapOf(
                "member_id" to memberId,
                "out_trade_no" to outTradeNo,
                "errorType" to errorType,
                "errorMsg" to errorMsg,
                "sdk_version" to "1.6.2-alpha7"
            )
            // The member id is passed to OssFileData alongside the file and the generated name, as
            // well as inside serverParams.
            val fileData = OssFileData(file, memberId, fileName, serverParams)
            val result = OssClient.uploadFile(
                context = context,
                fileData = fileData
            )

            // Only a result code of 0 counts as success, and only then is result.data.url read and
            // returned. Any other code is logged with its message and falls through to the empty
            // return.
            if (result.code == 0) {
                PayLog.i("WebViewEventTracker", "OSS upload success: ${result.data.url}")
                return result.data.url
            } else {
                PayLog.e("WebViewEventTracker", "OSS upload failed: ${result.message}")
            }
        } catch (e: Exception) {
            // Any exception from reading the order id, building the request or uploading is logged
            // rather than rethrown, so the screenshot flow still sends its event.
            PayLog.e("WebViewEventTracker", "uploadToOss error: ${e.message}")
        }
        return ""
    }

    /**
     * 截图并上传到OSS
     */
    fun captureAndUploadScreenshot(
        view: WebView?,
        errorType: String,
        errorMsg: String,
        config: ScreenshotConfig = ScreenshotConfig()
    ) {
        // When the A/B flag is off, nothing is captured and no coroutine is started. Only a
        // WebView_Screenshot event with captureSuccess and captureEnable set to "false" is sent.
        if (!PayAbTestManager.isScreenshotEnable) {
            // 功能未启用，只发送事件（不包含 OSS URL）
            sendEvent("WebView_Screenshot", mapOf(
                "eventType" to "webview_screenshot",
                "errorType" to errorType,
                "errorMsg" to errorMsg,
                "captureSuccess" to "false",
                "captureEnable" to "false",
                "timestamp" to System.currentTimeMillis().toString()
            ))
            return
        }

        // 使用协程异步执行
        CoroutineScope(Dispatchers.IO).launch {
            // The method returns immediately. The work runs in a new IO scope created for each
            // call and not tied to any lifecycle, so the WebView_Screenshot event arrives after
            // any event the caller sends synchronously.
            try {
                // The view is passed on as given, including null, together with the caller's
                // config or a default ScreenshotConfig.
                val capture = WebViewScreenshotHelper.captureScreenshot(view, config)

                // The application context is taken for the upload. A null view yields a null
                // context, which skips the upload but still reports the capture result.
                val context = view?.context?.applicationContext
                val filePath = capture.filePath

                // 上传到OSS
                var ossUrl = ""
                // Uploading needs all three: a successful capture, a file path and a context. If
                // any is missing, ossUrl stays empty and the event has no ossUrl key.
                if (capture.captureSuccess && filePath != null && context != null) {

                    ossUrl = uploadToOss(
                        context = context,
                        memberId = WebviewPayMetricCollector.getUserId(),
                        filePath = filePath,
                        errorType = errorType,
                        errorMsg = errorMsg
                    )
                }

                // 只发送事件数据（包含 OSS URL）
                val eventData = mutableMapOf(
                    "eventType" to "webview_screenshot",
                    "errorType" to errorType,
                    "errorMsg" to errorMsg,
                    "captureSuccess" to capture.captureSuccess.toString(),
                    "sizeKB" to capture.sizeKb.toString(),
                    "width" to capture.width.toString(),
                    "height" to capture.height.toString(),
                    "timestamp" to System.currentTimeMillis().toString()
                )

                // On a failed capture the helper's error message is added, or "unknown" when it is
                // null.
                if (!capture.captureSuccess) {
                    eventData["captureError"] = capture.errorMessage ?: "unknown"
                }

                // OSS URL
                if (ossUrl.isNotEmpty()) {
                    eventData["ossUrl"] = ossUrl
                }

                // The event's timestamp is taken after the upload has finished. The temporary file
                // is deleted after sending, whether or not a URL was obtained.
                sendEvent("WebView_Screenshot", eventData)

                // 上传完成后删除临时文件
                filePath?.let { File(it).delete() }
            } catch (e: Exception) {
                // An exception here is only printed. No WebView_Screenshot event is sent for that
                // attempt.
                e.printStackTrace()
            }
        }
    }

    /**
     * Only forwards the WebView and flag to the screenshot trigger's enable. Nothing else in this
     * class reads them.
     */
    fun setCacheEnabled(webView: WebView, enabled: Boolean) {
        screenshotCapturer.enable(webView, enabled)
    }

    /**
     * 开始新的支付 session
     */
    fun startSession(payMethod: String, tradeType: String) {
        // Keeps no session state. It logs and sends a session_start event carrying the payment
        // method and trade type.
        PayLog.i(
            "WebViewEventTracker",
            "startNewSession: payMethod = $payMethod, tradeType = $tradeType"
        )
        sendEvent("WebView_Session_Start", mapOf(
            "eventType" to "session_start",
            "payMethod" to payMethod,
            "tradeType" to tradeType,
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    /**
     * stayOnTime is sent as its decimal string, and the eventType is page_destroy.
     */
    fun trackSessionEnd(url: String, stayOnTime: Long) {
        sendEvent("WebView_Session_End", mapOf(
            "eventType" to "page_destroy",
            "url" to url,
            "stayOnTime" to stayOnTime.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    fun trackSchemeHandled(url: String, handled: Boolean, error: String?) {
        sendEvent("WebView_Scheme_Handled", mapOf(
            "eventType" to "scheme_handled",
            "url" to url,
            "success" to handled.toString(),
            "exception" to (error ?: ""),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    fun trackSslError(url: String?, error: Int) {
        sendEvent("WebView_SSL_Error", mapOf(
            "eventType" to "ssl_error",
            "url" to (url ?: ""),
            "errorCode" to "",
            "description" to error.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    // 资源加载错误（Resource 级别错误）
    fun trackResourceError(pageUrl: String?, resourceUrl: String, errorCode: Int, errorDescription: String?, isMainFrame: Boolean) {
        // 屏蔽黑名单错误（不上报）
        if (matchesBlacklistedResource(resourceUrl)) {
            // The match is a case-insensitive suffix test. A resourceUrl ending in FAVICON.ICO is
            // skipped, while favicon.ico?v=1 does not end with a listed name and is still
            // reported.
            PayLog.d("WebViewEventTracker", "trackResourceError: skipped blacklisted resource: $resourceUrl")
            return
        }
        // A null pageUrl and a null errorDescription are sent as empty strings.
        sendEvent("WebView_Resource_Error", mapOf(
            "eventType" to "resource_error",
            "pageUrl" to (pageUrl ?: ""),
            "resourceUrl" to resourceUrl,
            "statusCode" to errorCode.toString(),
            "mimeType" to (errorDescription ?: ""),
            "isMainFrame" to isMainFrame.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    // 页面错误
    fun trackPageError(url: String, statusCode: Int, description: String) {
        // 屏蔽白名单错误（不上报）
        if (matchesWhitelistedError(description)) {
            // For example, the description net::err_internet_disconnected is uppercased, contains
            // ERR_INTERNET_DISCONNECTED, and is therefore dropped without an event.
            PayLog.d("WebViewEventTracker", "trackPageError: skipped whitelisted error: $description")
            return
        }
        sendEvent("WebView_Page_Error", mapOf(
            "eventType" to "page_error",
            "url" to url,
            "errorCode" to statusCode.toString(),
            "description" to description,
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    /**
     * 页面错误同时截图
     */
    fun trackPageErrorWithScreenshot(webView: WebView?, url: String, errorCode: Int, description: String) {
        // 屏蔽白名单错误（不截图）
        if (matchesWhitelistedError(description)) {
            // Checking here, and not only inside trackPageError, is what also suppresses the
            // screenshot. trackPageError then repeats the same check and passes. The screenshot's
            // message reads errorCode=-2, desc=... for code -2.
            PayLog.d("WebViewEventTracker", "trackPageErrorWithScreenshot: skipped whitelisted error: $description")
            return
        }
        // WebView_Page_Error 不带 OSS URL
        trackPageError(url, errorCode, description)
        // 截图单独发送（带OSS URL）
        captureAndUploadScreenshot(webView, "page_error", "errorCode=$errorCode, desc=$description")
    }

    fun trackLoadingTimeout(url: String?, timeoutType: String, currentProgress: Int, timeoutDuration: Long) {
        // The url may be null and is sent empty. The progress and duration are sent exactly as
        // received.
        sendEvent("WebView_Loading_Timeout", mapOf(
            "eventType" to "loading_timeout",
            "url" to (url ?: ""),
            "timeoutType" to timeoutType,
            "lastProgress" to currentProgress.toString(),
            "duration" to timeoutDuration.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    fun trackProgressStall(url: String?, lastProgress: Int, stallDuration: Long) {
        // stuckProgress holds the last progress value passed in, and stallDuration the stall
        // length as its decimal string.
        sendEvent("WebView_Progress_Stall", mapOf(
            "eventType" to "progress_stall",
            "url" to (url ?: ""),
            "stuckProgress" to lastProgress.toString(),
            "stallDuration" to stallDuration.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    /**
     * A null error becomes an empty exception field, matching trackSchemeHandled's layout.
     */
    fun trackOpenWalletApp(url: String, success: Boolean, error: String?) {
        sendEvent("WebView_Open_Wallet_App", mapOf(
            "eventType" to "open_wallet_app",
            "url" to url,
            "success" to success.toString(),
            "exception" to (error ?: ""),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    fun trackProgress(stage: String, percent: Int, url: String?) {
        sendEvent("WebView_Progress", mapOf(
            "eventType" to "progress",
            "stage" to stage,
            "progress" to percent.toString(),
            "url" to (url ?: ""),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    fun trackPageStart(url: String) {
        sendEvent("WebView_Page_Start", mapOf(
            "eventType" to "page_start",
            "url" to url,
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    /**
     * 页面加载完成
     * @param loadTime 本次加载耗时
     * @param totalLoadTime 总加载时长
     * @param sessionLoadTime session总耗时
     * @param redirectCount 重定向次数
     * @param resourceCount 资源加载成功数
     * @param failedResourceCount 资源加载失败数
     * @param isFirstLoad 是否首次加载
     * @param localCacheEnable 是否使用本地缓存
     * @param cacheHitCount 缓存命中数
     * @param cacheInterceptCount 拦截数
     */
    fun trackPageFinished(
        url: String,
        loadTime: Long,
        totalLoadTime: Long,
        sessionLoadTime: Long,
        redirectCount: Int,
        resourceCount: Int,
        failedResourceCount: Int,
        isFirstLoad: Boolean,
        localCacheEnable: Boolean,
        cacheHitCount: Int,
        cacheInterceptCount: Int
    ) {
        // Every numeric argument is converted with toString. The cache flag and counters are sent
        // even when localCacheEnable is false.
        val map = mutableMapOf<String, String>(
            "eventType" to "page_finished",
            "url" to url,
            "loadTime" to loadTime.toString(),
            "totalLoadTime" to totalLoadTime.toString(),
            "sessionLoadTime" to sessionLoadTime.toString(),
            "redirectCount" to redirectCount.toString(),
            "resourceCount" to resourceCount.toString(),
            "failedResourceCount" to failedResourceCount.toString(),
            "timestamp" to System.currentTimeMillis().toString(),
            "localCacheEnable" to localCacheEnable.toString(),
            "cacheHitCount" to cacheHitCount.toString(),
            "cacheInterceptCount" to cacheInterceptCount.toString()
        )
        // isFirstLoad is added only when true. For later loads the key is absent, not set to
        // "false".
        if (isFirstLoad) {
            map["isFirstLoad"] = "true"
        }
        sendEvent("WebView_Page_Finished", map)
    }

    fun trackPageUnload(data: Map<String, String>) {
        sendEvent("WebView_Page_Unload", data)
    }

    fun trackFormSubmit(data: Map<String, String>) {
        sendEvent("WebView_Form_Submit", data)
    }

    fun trackJsDialog(type: String, url: String?, message: String?) {
        // A null message becomes empty. Otherwise only its first 100 characters are kept; take
        // returns shorter strings whole.
        sendEvent("WebView_JS_Dialog", mapOf(
            "eventType" to "js_dialog",
            "dialogType" to type,
            "url" to (url ?: ""),
            "message" to (message?.take(100) ?: ""),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    fun trackJsError(message: String, sourceId: String, lineno: Int) {
        // The message is cut to its first 200 characters, while sourceId is sent in full.
        sendEvent("WebView_JS_Error", mapOf(
            "eventType" to "js_error",
            "message" to message.take(200),
            "sourceId" to sourceId,
            "lineNumber" to lineno.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
    }

    fun trackPageReady(data: Map<String, String>) {
        sendEvent("WebView_Page_Ready", data)
    }

    fun trackPageVisibility(data: Map<String, String>) {
        sendEvent("WebView_Page_Visibility", data)
    }

    companion object {
        /**
         * These are matched as exact lowercase suffixes of the whole URL, so query strings or
         * fragments after the name prevent a match.
         */
        private val ignoredFaviconNames: Set<String> = setOf("favicon.ico", "favicon.png")

        /**
         * Listed in upper case because matchesWhitelistedError uppercases the description before
         * comparing.
         */
        private val networkErrorCodes: Set<String> = setOf(
            "ERR_CACHE_MISS",
            "ERR_INTERNET_DISCONNECTED",
            "ERR_ADDRESS_UNREACHABLE",
            "ERR_CONNECTION_ABORTED",
            "ERR_SOCKET_NOT_CONNECTED"
        )

        /**
         * 白名单错误规则（包含此错误码的错误不上报）
         */
        private fun matchesWhitelistedError(errorMessage: String): Boolean {
            // Locale.ROOT keeps case conversion independent of the device language, so the
            // comparison with the uppercase codes does not change between locales.
            val upperCaseMessage = errorMessage.uppercase(Locale.ROOT)
            // This is a substring test, so a code anywhere in the text matches. An empty
            // description matches nothing and is reported.
            return networkErrorCodes.any { upperCaseMessage.contains(it) }
        }

        /**
         * 黑名单资源规则（URL以此资源名结尾的资源错误不上报）
         */
        private fun matchesBlacklistedResource(url: String): Boolean {
            // The URL is lowercased with Locale.ROOT so mixed-case favicon URLs still match the
            // lowercase names.
            val lowercaseUrl = url.lowercase(Locale.ROOT)
            return ignoredFaviconNames.any { lowercaseUrl.endsWith(it) }
        }
    }
}
