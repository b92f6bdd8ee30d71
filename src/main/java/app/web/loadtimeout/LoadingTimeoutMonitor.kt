/*
 * Watches one WebView page load with two coroutine timers. One is a total-page timer armed by
 * startMonitoring. The other is a stall timer that is re-armed each time the reported progress
 * changes while below 100. When either timer expires for a URL outside the whitelist, it calls
 * onTimeout, reports through eventTracker, and may upload a screenshot. Reaching 100 percent,
 * onDomReady, reset and release all cancel both timers. The timers read currentUrl,
 * currentProgress and currentWebView when they fire, so they report the latest values. Calls go
 * startMonitoring, then onProgressChanged, and release comes last.
 */
package app.web.loadtimeout

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.WebViewEventTracker
import web.pay.PayLog

/**
 * 页面加载超时监控器
 *
 * 功能:
 * 1. 监控页面总加载超时
 * 2. 监控加载进度停滞
 */
class LoadingTimeoutMonitor(
    private val eventTracker: WebViewEventTracker,
    private val config: LoadingTimeoutConfig = LoadingTimeoutConfig.SHORT_TIMEOUT
) {

    companion object {
        /**
         * 页面超时监控白名单
         *
         * 匹配规则：URL 包含任一白名单路径即跳过超时和进度停滞监控。
         */
        private val WHITELIST = listOf(
            "payLink/index.html?result_code="
        )

        /**
         * 检查 URL 是否匹配白名单（应跳过超时监控）
         */
        private fun matchesWhitelist(url: String?): Boolean {
            // A null or empty URL never matches, so the timers fire normally for it.
            if (url.isNullOrEmpty()) return false
            return WHITELIST.any { url.contains(it) }
        }
    }

    /**
     * Timer bodies, including onTimeout, run on Default-dispatcher threads, not the main thread.
     * SupervisorJob keeps one timer's failure from cancelling the scope or the other timer.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var pageTimeoutJob: Job? = null
    private var progressStallJob: Job? = null

    private var currentWebView: WebView? = null
    private var currentUrl: String? = null
    private var currentProgress: Int = 0
    /** 进度最后一次变化的时间戳 */
    private var lastProgressTimeMs: Long = 0

    /**
     * 超时回调
     */
    var onTimeout: (() -> Unit)? = null

    /**
     * 开始监控页面加载
     */
    fun startMonitoring(webView: WebView?, url: String?) {
        currentWebView = webView
        currentUrl = url
        currentProgress = 0
        lastProgressTimeMs = System.currentTimeMillis()

        // No stall timer starts here; it waits for the first progress change. Because progress
        // resets to 0, a first report of 0 arms nothing, while a first report of 10 arms it.
        cancelMonitors()

        // 启动页面总超时监控
        startPageTimeoutMonitor()
    }

    /**
     * 进度改变时调用
     */
    fun onProgressChanged(newProgress: Int) {
        val now = System.currentTimeMillis()

        // Repeating the same value does not restart the countdown. A page reporting 40 again and
        // again still stalls after progressStallTimeoutMs.
        if (newProgress != currentProgress) {
            currentProgress = newProgress
            lastProgressTimeMs = now

            // 进度有变化，启动/重置停滞监控
            if (newProgress < 100) {
                startProgressStallMonitor()
            }
        }

        // 页面加载完成，取消所有监控
        if (newProgress >= 100) {
            // This runs even when the value is unchanged, so a repeated 100 still clears both
            // timers.
            cancelMonitors()
        }
    }

    /**
     * 取消所有监控
     */
    private fun cancelMonitors() {
        pageTimeoutJob?.cancel()
        pageTimeoutJob = null

        progressStallJob?.cancel()
        progressStallJob = null
    }

    /**
     * DOMContentLoaded 已完成，取消所有超时和停滞监控。
     */
    fun onDomReady(fcpMs: Long) {
        PayLog.logger.logDebug("LoadingTimeoutMonitor",
            "onDomReady: dom ready at progress=$currentProgress%, fcpMs=$fcpMs, cancel timeout monitor")
        // This cancels timers only; currentUrl and the other state remain for any later progress
        // reports.
        cancelMonitors()
    }

    /**
     * 启动页面总超时监控
     */
    private fun startPageTimeoutMonitor() {
        // With this flag off, only the page timer is skipped; the stall timer still depends on its
        // own flag.
        if (!config.enablePageTimeout) return

        pageTimeoutJob = scope.launch {
            // delay is cancellable, so cancelMonitors during the wait ends the job before any
            // callback or report.
            delay(config.pageTimeoutMs)

            // 检查 URL 白名单 - 支付回调页面跳过超时监控
            if (matchesWhitelist(currentUrl)) {
                PayLog.logger.logDebug("LoadingTimeoutMonitor",
                    "startPageTimeoutMonitor: skipped whitelisted url: $currentUrl")
                return@launch
            }

            // 超时触发
            onTimeout?.invoke()

            // 上报超时事件
            eventTracker.trackLoadingTimeout(
                url = currentUrl,
                timeoutType = "page_timeout",
                currentProgress = currentProgress,
                timeoutDuration = config.pageTimeoutMs
            )

            // 截屏上报
            if (config.captureScreenshotOnTimeout) {
                currentWebView?.let { webView ->
                    eventTracker.captureAndUploadScreenshot(
                        webView,
                        "loading_timeout",
                        "Page loading timeout at progress $currentProgress%, url=$currentUrl"
                    )
                }
            }
        }
    }

    /**
     * 启动进度停滞监控
     */
    private fun startProgressStallMonitor() {
        // The previous stall job is cancelled even when stall monitoring is disabled. Each new
        // value gets a full fresh wait. With SHORT_TIMEOUT, progress 30 at 0 s and 50 at 12 s
        // fires at 32 s if nothing changes.
        progressStallJob?.cancel()

        if (!config.enableProgressStall) return

        // 页面已完成加载（progress == 100），不再启动停滞监控
        if (currentProgress >= 100) return

        // Neither timer cancels the other when it fires, so one load can report both a stall and a
        // page timeout.
        progressStallJob = scope.launch {
            delay(config.progressStallTimeoutMs)

            // 检查 URL 白名单 - 支付回调页面跳过进度停滞监控
            if (matchesWhitelist(currentUrl)) {
                PayLog.logger.logDebug("LoadingTimeoutMonitor",
                    "startProgressStallMonitor: skipped whitelisted url: $currentUrl")
                return@launch
            }

            // 进度停滞超时
            onTimeout?.invoke()

            // 上报停滞事件
            eventTracker.trackProgressStall(
                url = currentUrl,
                lastProgress = currentProgress,
                stallDuration = config.progressStallTimeoutMs
            )

            // 截屏上报
            if (config.captureScreenshotOnTimeout) {
                currentWebView?.let { webView ->
                    eventTracker.captureAndUploadScreenshot(
                        webView,
                        "progress_stall",
                        "Progress stalled at $currentProgress% for ${config.progressStallTimeoutMs}ms, url=$currentUrl"
                    )
                }
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        cancelMonitors()
        // Once the scope is cancelled, later launches in it do not run, so this instance cannot
        // monitor again.
        scope.cancel()
        currentWebView = null
        currentUrl = null
        currentProgress = 0
    }

    /**
     * 重置状态
     */
    fun reset() {
        // Unlike release, this keeps the scope alive, so startMonitoring can be called again
        // afterwards.
        cancelMonitors()
        currentWebView = null
        currentUrl = null
        currentProgress = 0
    }
}
