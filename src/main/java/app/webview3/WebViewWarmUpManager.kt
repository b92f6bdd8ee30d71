/*
 * Builds one throwaway WebView on the main thread so the WebView engine gets loaded, logs how long
 * construction took, and destroys it three seconds later. The volatile flag lets preWarm skip the
 * work from any thread. warmUp checks the flag again because several posts may be queued before
 * the first one runs.
 */
package app.webview3

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import web.pay.PayLog

/**
 * WebView 预热管理器
 * 创建一个临时 WebView 实例来初始化 Chromium 引擎
 */
object WebViewWarmUpManager {

    @Volatile
    private var warmedUp = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在主线程预热 WebView（初始化 Chromium 引擎）
     * 创建一个临时 WebView 实例来触发 Chromium 初始化，然后延迟销毁
     */
    private fun warmUp(context: Context) {
        if (warmedUp) return

        val startTime = System.currentTimeMillis()

        val warmUpWebView = WebView(context)

        warmedUp = true
        val costTime = System.currentTimeMillis() - startTime
        PayLog.logger.d("WebViewWarmUpManager", "warmUp: Chromium initialized, cost=${costTime}ms")

        // 3 秒后销毁占位 WebView
        mainHandler.postDelayed({
            destroyWebView(warmUpWebView)
        }, 3000)
    }

    private fun destroyWebView(warmUpWebView: WebView) {
        warmUpWebView.destroy()
        PayLog.logger.d("WebViewWarmUpManager", "warmUp: placeholder WebView destroyed")
    }

    /**
     * 切换到主线程，用 ApplicationContext 预热 WebView（已预热过则跳过）
     */
    fun preWarm(context: Context) {
        if (warmedUp) return

        // The application context keeps the temporary WebView from holding an Activity for its
        // three seconds.
        val appContext = context.applicationContext

        // WebView 初始化必须在主线程
        mainHandler.post {
            warmUp(appContext)
        }
    }
}
