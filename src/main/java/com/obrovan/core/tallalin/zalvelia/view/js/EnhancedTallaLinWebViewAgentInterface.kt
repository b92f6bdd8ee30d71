/*
 * Adds analytics hooks to the JavaScript bridge, for the H5 payment page to call. trackEvent
 * parses a JSON payload into a string map and routes it by event name to a WebViewEventTracker.
 * The payment-status, page-ready, error, form-fill and user-path calls each build a string map and
 * send it to WebviewPayMetricCollector. The host should call setPaymentContext before the page
 * reports, so those metrics carry payMethod and tradeType instead of blank strings. It should also
 * call setTimeoutMonitor so DOM-ready times reach the loading monitor.
 */
package com.obrovan.core.tallalin.zalvelia.view.js

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import app.web.loadtimeout.LoadingTimeoutMonitor
import org.json.JSONObject
import app.navigation.WebViewEventTracker
import app.navigation.WebviewPayMetricCollector

/**
 * 增强版MlPayWebViewAgentInterface
 * 
 * 继承现有的JavaScript接口，新增事件跟踪功能
 */
@Keep
open class EnhancedTallaLinWebViewAgentInterface: TallaLinWebViewAgentInterface() {
    
    private val eventTracker = WebViewEventTracker()
    private var timeoutMonitor: LoadingTimeoutMonitor? = null
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    private var payMethod: String? = null
    private var tradeType: String? = null
    /**
     * Set by the host and run on the main thread each time the page reports DOM ready; null means
     * nothing is posted.
     */
    var onPageVisibleCallback: (() -> Unit)? = null
    
    /**
     * 设置超时监控器
     */
    fun setTimeoutMonitor(monitor: LoadingTimeoutMonitor) {
        this.timeoutMonitor = monitor
    }
    
    /**
     * 设置支付上下文信息
     * @param payMethod 支付方法
     * @param tradeType 交易类型
     */
    fun setPaymentContext(payMethod: String?, tradeType: String?) {
        // Both values are read again at every metric call, so changing them affects only the
        // events reported afterwards.
        this.payMethod = payMethod
        this.tradeType = tradeType
    }
    
    /**
     * 启用/禁用调试模式
     */
    fun setupDebug(webView: WebView, enabled: Boolean) {
        eventTracker.setCacheEnabled(webView, enabled)
    }
    
    /**
     * DOM就绪通知：转发给超时监控器，并在主线程回调页面可见
     */
    @JavascriptInterface
    fun onDomReady(domReadyTime: Long) {
        timeoutMonitor?.onDomReady(domReadyTime)
        // Posted through mainHandler rather than called directly, because JavaScript interface
        // methods run on a WebView background thread, not the UI thread.
        onPageVisibleCallback?.let { mainHandler.post(it) }
    }
    
    /**
     * 埋点: 按事件名分发H5上报的事件数据
     */
    @JavascriptInterface
    fun trackEvent(eventName: String, dataJson: String?) {
        try {
            // A null or empty payload drops the event. Malformed JSON throws in the JSONObject
            // constructor and is only printed by the catch below.
            if (dataJson.isNullOrEmpty()) return
            
            val stringMap = JSONObject(dataJson).toStringMap()
            // Names are matched by exact string equality, and any unknown name falls through with
            // no effect.
            when (eventName) {
                "url_change" -> eventTracker.trackUrlChange(stringMap)
                "user_click" -> eventTracker.trackUserClick(stringMap)
                "user_input" -> eventTracker.trackUserInput(stringMap)
                "form_submit" -> eventTracker.trackFormSubmit(stringMap)
                "page_ready" -> eventTracker.trackPageReady(stringMap)
                "page_unload" -> eventTracker.trackPageUnload(stringMap)
                "user_scroll" -> eventTracker.trackUserScroll(stringMap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 埋点: 支付状态关键节点通知
     * 用户支付相关事件，包含支付流程的关键节点
     */
    @JavascriptInterface
    fun notifyPaymentStatus(status: String, dataJson: String?) {
        try {
            // 支付事件数据构建
            val paymentData = mapOf(
                "eventType" to "payment_status_notification",
                "status" to status,
                "extra" to (dataJson ?: ""),
                "payMethod" to (payMethod ?: ""),
                "tradeType" to (tradeType ?: ""),
                "timestamp" to System.currentTimeMillis().toString()
            )
            
            // dataJson is forwarded unparsed under "extra", so invalid JSON from the page still
            // produces a metric.
            WebviewPayMetricCollector.trackEvent(
                "Payment_Status_Notification", paymentData)
                
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 埋点: WebView页面就绪事件通知
     * 注入到H5时，H5可以通过如下方式调用此方法：window.ObroVan.pageReady()
     */
    @JavascriptInterface
    fun pageReady() {       
        // The timestamp is taken on the app side at call time in epoch milliseconds, not supplied
        // by the page.
        val data = mapOf(
            "eventType" to "page_ready_notification",
            "payMethod" to (payMethod ?: ""),
            "tradeType" to (tradeType ?: ""),
            "timestamp" to System.currentTimeMillis().toString()
        )
        
        WebviewPayMetricCollector.trackEvent(
            "WebView_Page_Ready", data)
    }
    
    /**
     * 埋点: JavaScript错误上报事件
     * 注入到H5时，H5可以通过如下方式调用此方法：window.ObroVan.reportError(error.message, error.stack)
     */
    @JavascriptInterface
    fun reportError(errorMsg: String, stack: String?) {
        // The message keeps only its first 200 characters and the stack its first 500; a null
        // stack becomes an empty string. For example, a 350-character message keeps characters 0
        // to 199.
        val errorData = mapOf(
            "eventType" to "js_error_report",
            "message" to errorMsg.take(200),
            "stack" to (stack?.take(500) ?: ""),
            "payMethod" to (payMethod ?: ""),
            "tradeType" to (tradeType ?: ""),
            "timestamp" to System.currentTimeMillis().toString()
        )
        
        WebviewPayMetricCollector.trackEvent(
            "WebView_JS_Error_Report", errorData)
    }
    
    /**
     * 埋点: 表单填写完成度上报
     * 注入到H5时，H5可以通过如下方式调用此方法：window.ObroVan.reportFormFill(formId, fieldCount, filledCount)
     */
    @JavascriptInterface
    fun reportFormFill(formId: String, fieldCount: Int, filledCount: Int) {
        // fillRate is a percentage. For example, 3 filled out of 4 fields gives 75.0. A fieldCount
        // of zero or less gives 0.0, so there is no division by zero. Nothing caps the rate, so 5
        // out of 4 gives 125.0.
        try {
            // 计算填写率
            val fillRate = if (fieldCount > 0) (filledCount.toFloat() / fieldCount * 100) else 0f
            
            // 直接使用Map参数构建数据
            val formData = mapOf(
                "eventType" to "form_fill_report",
                "formId" to formId,
                "fieldCount" to fieldCount.toString(),
                "filledCount" to filledCount.toString(),
                "fillRate" to fillRate.toString(),
                "payMethod" to (payMethod ?: ""),
                "tradeType" to (tradeType ?: ""),
                "timestamp" to System.currentTimeMillis().toString()
            )
            
            WebviewPayMetricCollector.trackEvent(
                "WebView_Form_Fill", formData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * 埋点: 用户行为路径跟踪
     * 注入到H5时，H5可以通过如下方式调用此方法：window.ObroVan.reportUserPath(JSON.stringify(pathData))
     */
    @JavascriptInterface
    fun reportUserPath(dataJson: String?) {
        try {
            // A null or empty payload sends nothing; otherwise the JSON text is passed through as
            // is, without being parsed.
            if (dataJson.isNullOrEmpty()) {
                return
            }
            
            // 直接使用Map参数构建数据
            val pathData = mapOf(
                "eventType" to "user_path_report",
                "pathData" to dataJson,
                "payMethod" to (payMethod ?: ""),
                "tradeType" to (tradeType ?: ""),
                "timestamp" to System.currentTimeMillis().toString()
            )
            
            WebviewPayMetricCollector.trackEvent(
                "WebView_User_Path", pathData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将JSONObject的各字段转换为字符串Map
     */
    private fun JSONObject.toStringMap(): Map<String, String> {
        // The LinkedHashMap keeps keys in the order keys() yields them. Each value is stored as
        // optString's string form, so nested objects and numbers arrive as text.
        val map = LinkedHashMap<String, String>()
        for (key in keys()) {
            map[key] = optString(key)
        }
        return map
    }
}
