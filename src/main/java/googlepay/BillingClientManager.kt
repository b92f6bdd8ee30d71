/*
 * Wraps a single billing client. initialize2 builds it once and keeps the application context.
 * connect either starts a setup or joins one that is already running, then hands the result to
 * every waiting caller. awaitConnection and ensureConnected adapt that callback to coroutines.
 * pendingCallbacks, guarded by lock, is the state shared by connect and flushPendingCallbacks.
 * Callers that arrive during a setup are parked there and released together when it finishes.
 * initialize2 must run first, otherwise connect reports false at once. Country code and Google
 * Play version are cached once a lookup succeeds.
 */
package googlepay

import android.content.Context
import app.purchase.PurchasesUpdateListener
import billing.GooglePlayMetrics
import com.android.billingclient.api.BillingResult
import googlepay2.GooglePayLogTags
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import n7.b_2
import n7.e_2
import n7.k_2
import n7.l_2

/**
 * BillingClient 管理器（系统层，纯 SDK 封装）
 *
 * 设计原则：
 * - 只负责 BillingClient 生命周期管理与状态查询
 * - 不处理订单逻辑、不管理状态机
 * - 不依赖业务层错误码（BillingError 等）
 *
 * 职责：
 * - BillingClient 实例创建与持有
 * - 连接建立、查询、排队（synchronized 加锁）
 * - 连接状态查询、国家码、Google Play 版本
 */
class BillingClientManager {

    companion object {
        private const val TAG = "BillingClientManager"
    }

    // ========== BillingClient 持有 ==========

    /** BillingClient 实例，初始化前为null */
    var billingClient: b_2? = null
        private set

    //ApplicationContext，仅用于获取 PackageManager
    private var applicationContext: Context? = null

    // ========== 连接队列 ==========

    /** 等待连接的回调队列 */
    private val pendingCallbacks = ArrayList<(Boolean) -> Unit>()

    /** 同步锁 */
    private val lock = Any()

    // ========== 状态 ==========

    /** 当前用户国家码 */
    var countryCode: String = ""
        private set

    /** Google Play 版本名称 */
    private var googlePlayVersion: String = ""

    // ========== 连接 ==========

    /**
     * 建立 BillingClient 连接
     *
     * 内部排队：如果正在连接中，新的回调会排队等待。
     * 连接成功/失败后一次性回调所有等待者。
     *
     * 连接成功后自动调用 fetchCountryCode()
     *
     * 区分首次连接和重试，避免重试时重复触发埋点
     *
     * @param onResult 连接结果回调
     */
    fun connect(isRetry: Boolean = false, onResult: (Boolean) -> Unit) {
        // Three exits come before a real setup is started: a missing client yields false, d()
        // returning true yields true, and c() equal to 1 queues the callback without starting a
        // second setup.
        val client = billingClient
        if (client == null) {
            GooglePayLogTags.tag.e(TAG, "connect :: billingClient is null, call initialize() first")
            onResult(false)
            return
        }

        // 已连接，直接回调
        if (client.d()) {
            GooglePayLogTags.tag.d(TAG, "connect :: already connected (isReady=true)")
            onResult(true)
            return
        }

        // 正在连接中，排队等待
        if (client.c() == 1) {
            // The callback waits here until flushPendingCallbacks drains the queue under the same
            // lock. Each queued callback therefore fires once, with the outcome of the setup
            // already under way.
            synchronized(lock) {
                GooglePayLogTags.tag.d(TAG, "connect :: already connecting, queued callback")
                pendingCallbacks.add(onResult)
            }
            return
        }

        // 开始连接
        GooglePayLogTags.tag.d(TAG, "connect :: starting connection... isRetry=$isRetry")

        //首次连接才触发连接开始埋点
        if (!isRetry) {
            GooglePlayMetrics.instance.trackBillingConnectStart()
        }

        // flushPendingCallbacks is only called from this listener, so queued callers are released
        // only when a setup started by connect reports back.
        client.i(object : e_2 {
            override fun a(result: BillingResult) {
                if (result.responseCode == 0) {
                    GooglePayLogTags.tag.d(TAG, "connect :: success")

                    // 连接成功，触发连接成功埋点
                    GooglePlayMetrics.instance.trackBillingConnectSuccess()

                    fetchCountryCode()
                    // 回调所有等待者
                    flushPendingCallbacks(onResult,true)
                } else if (result.responseCode == -1 && !isRetry) {
                    // SERVICE_DISCONNECTED 首次失败：自动重试一次
                    GooglePayLogTags.tag.w(TAG, "connect :: SERVICE_DISCONNECTED during setup, retrying once...")
                    // On a first attempt, code -1 re-enters connect with isRetry true and the same
                    // onResult. This skips the start metric on the second try. A second -1 then
                    // arrives with isRetry true and falls into the failure branch.
                    connect(isRetry = true, onResult = onResult)
                } else {
                    GooglePayLogTags.tag.e(TAG, "connect :: failed, code=${result.responseCode}, msg=${result.debugMessage}")
                    // 连接失败，上报原始错误码
                    GooglePlayMetrics.instance.trackBillingConnectFailed(result.responseCode, result.debugMessage)
                    // 回调所有等待者
                    flushPendingCallbacks(onResult,false)
                }
            }

            // Only logs and reports the disconnect. It neither touches pendingCallbacks nor starts
            // a new connection.
            override fun b() {
                GooglePayLogTags.tag.w(TAG, "connect :: disconnected")
                // 连接断开回调，上报断开埋点
                GooglePlayMetrics.instance.trackBillingDisconnected()
            }
        })
    }

    /**
     * 挂起式连接建立
     *
     * 底层仍走 connect() 的排队机制，suspend 只负责把回调结果
     * 适配为协程挂起点。取消协程时，底层连接回调仍会执行，
     * 由 connect() 内的 pendingCallbacks 队列统一管理。
     */
    suspend fun awaitConnection(): Boolean =
        suspendCancellableCoroutine { cont -> connect { r -> cont.resume(r) } }

    /**
     * 确保 BillingClient 已连接
     *
     * 已连接就返回 true，未连接就走 connect() 排队机制（并发安全）。
     */
    suspend fun ensureConnected(): Boolean =
        if (isReady) true else awaitConnection()

    /**
     * 获取主账号国家码
     * 首次连接后自动调用，之后使用缓存值避免重复请求
     */
    private fun fetchCountryCode() {
        // Only the first successful lookup is stored. A failed lookup, or a null answer stored as
        // an empty string, leaves the cache empty, so the next successful connect queries again.
        if (countryCode.isNotEmpty()) return
        val client = billingClient ?: return

        client.b(k_2.a() .a() ) { result, info ->
            if (result.responseCode == 0) {
                countryCode = info?.a() ?: ""
                GooglePayLogTags.tag.d(TAG, "fetchCountryCode :: $countryCode")
            } else {
                GooglePayLogTags.tag.w(TAG, "fetchCountryCode :: failed, code= ${result.responseCode}")
            }
        }
    }

    /**
     * 获取 Google Play 版本名称
     * 获取失败时置为空字符串。
     */
    private fun fetchGooglePlayVersion() {
        // Without initialize2 there is no context, and the cached value stays as it was.
        val context = applicationContext ?: return
        // Any exception, such as the package not being installed, leaves the version empty.
        try {
            val pm = context.packageManager
            val info = pm.getPackageInfo("com.android.vending", 0)
            googlePlayVersion = info.versionName ?: ""
            GooglePayLogTags.tag.d(TAG, "fetchGooglePlayVersion :: $googlePlayVersion")
        } catch (e: Exception) {
            GooglePayLogTags.tag.w(TAG, "fetchGooglePlayVersion :: failed, ${e.message}")
            googlePlayVersion = ""
        }
    }

    /**
     * 创建 BillingClient 实例
     * @param context 应用 Context
     * @param purchaseUpdateListener 购买状态更新监听器
     */
    fun initialize2(
        context: Context,
        purchaseUpdateListener: PurchasesUpdateListener
    ) {
        // A second call returns early, so the listener and context from the first call stay in
        // effect.
        if (billingClient != null) {
            GooglePayLogTags.tag.d(TAG, "initialize :: already initialized")
            return
        }
        // Keeping the application context instead of the one passed in means the stored context
        // does not tie this manager to an Activity's lifetime.
        applicationContext = context.applicationContext
        billingClient = b_2.f(context)
            .d { result, purchases ->
                purchaseUpdateListener.onPurchasesUpdated(result, purchases)
            }
            .c(
                l_2.c().b().a()
            )
            .b()
            .a()
        GooglePayLogTags.tag.d(TAG, "initialize :: BillingClient created")
    }

    // ========== 状态查询 ==========

    /** 是否已连接且可用 */
    val isReady: Boolean get() = billingClient?.d() == true

    /** 连接状态 */
    val connectionState: Int get() = billingClient?.c() ?: 0

    /** 获取 Google Play 版本名称（首调用时自动获取） */
    fun getGooglePlayVersion(): String {
        // An empty value, whether never fetched or left by a failed fetch, triggers a new
        // PackageManager lookup on every call.
        if (googlePlayVersion.isEmpty()) {
            fetchGooglePlayVersion()
        }
        return googlePlayVersion
    }

    /**
     * 回调当前回调，并一次性回调队列中所有等待者
     */
    private fun flushPendingCallbacks(cb: (Boolean) -> Unit, isSuccess: Boolean) {
        // The queue is copied and cleared inside the lock, but the callbacks run outside it. A
        // callback that calls connect again can therefore enqueue without blocking on the lock,
        // and it is not flushed in this pass.
        val callbacks = synchronized(lock) {
            val cbCopy = pendingCallbacks.toList()
            pendingCallbacks.clear()
            cbCopy
        }
        // The initiating caller is notified first, then the queued callers in the order they were
        // added.
        cb(isSuccess)
        // 回调所有等待者
        callbacks.forEach { it(isSuccess) }
    }
}
