/*
 * Gets an integrity token for outgoing requests, but only in the publish environment and only when
 * requestData contains an entry of the configured enabledApiList; otherwise it returns at once
 * with SUCCESS and no token. init must run first to create the manager. prepare then builds a
 * tokenProvider from the cloud project number and caches it, and the preparing flag lets only one
 * preparation run at a time. requestToken hashes a prefixed, timestamped copy of the request data,
 * runs prepare on demand when no provider is cached, asks the provider for a token and maps
 * failure codes to TokenStatus values. On -19 it clears the cached provider so the next call
 * prepares again. Success, failure and the overall 15 s timeout are reported to Analytics with the
 * elapsed time, while PREPARE_FAILED is not.
 */
package integrity

import analytics.Analytics
import android.content.Context
import android.os.SystemClock
import android.util.Base64
import appconfig.AppConfigHolder
import dj.a_2
import dj.b_2
import app.storage.AppContextHolder
import app.foundation.Foundation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogs
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

/**
 * Play Integrity 服务封装。
 *
 * - 使用 app_play_integrity_config 的 enabledApiList 进行请求过滤
 * - 配置缺失、列表为空或接口不在列表中时直接放行，不请求 token
 *
 * ## 热启动支持
 * - 调用 [prepare] 进行预热
 * - 缓存 tokenProvider
 * - 收到 error -19 时自动清空缓存，下次请求重新预热
 */
object PlayIntegrityHelper {

    private val logger = AppLogs.getLogger("feature:login:login-base:integrity")

    /**
     * Set by compareAndSet at the start of prepare and reset in its finally block, so a second
     * concurrent prepare returns without waiting and leaves tokenProvider as it was.
     */
    private val preparing = AtomicBoolean(false)

    @Volatile
    private var tokenProvider: b_2.c_2? = null

    /**
     * Null until init runs; while it is null, prepare returns early, which makes requestToken end
     * with PREPARE_FAILED.
     */
    private var integrityManager: b_2? = null

    // ==================== 配置获取 ====================

    private fun isPublishEnv(): Boolean = AppContextHolder.isPublishEnv()

    /**
     * A value of 0 makes prepare skip, so no provider is ever cached and every checked request
     * ends with PREPARE_FAILED.
     */
    private fun getCloudProjectNumber(): Long = Foundation.config.cloudProjectNumber

    /**
     * Whole seconds since the epoch; requestToken puts the same value into the request hash and
     * into TokenResult.timestamp.
     */
    private fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    // ==================== 错误码解析 ====================

    // 通过反射读取异常的 errorCode 字段，读取失败时返回 -999
    private fun getErrorCode(e: Exception): Int {
        // getDeclaredField looks only at the exception's own class, so an errorCode declared in a
        // superclass also yields -999, which requestToken maps to REQUEST_FAILED.
        return try {
            e.javaClass.getDeclaredField("errorCode").apply { isAccessible = true }.getInt(e)
        } catch (e: Exception) {
            -999
        }
    }

    // ==================== 初始化 ====================

    fun init(context: Context) {
        // The manager is built from the application context rather than the passed context, so
        // this object does not hold on to the caller's context.
        integrityManager = a_2.a(context.applicationContext)
        logger.d("PlayIntegrityHelper", "init :: StandardIntegrityManager created")
    }

    // ==================== 热启动预热 ====================

    suspend fun prepare() {
        if (!isPublishEnv()) {
            logger.d("PlayIntegrityHelper", "prepare :: non-publish env, skip")
            return
        }

        if (getCloudProjectNumber() == 0L) {
            logger.w("PlayIntegrityHelper", "prepare :: cloudProjectNumber is 0, skip")
            return
        }

        if (tokenProvider != null) {
            logger.d("PlayIntegrityHelper", "prepare :: tokenProvider already exists, skip")
            return
        }

        if (!preparing.compareAndSet(false, true)) {
            logger.d("PlayIntegrityHelper", "prepare :: already preparing, skip")
            return
        }

        logger.d("PlayIntegrityHelper", "prepare :: start, cloudProjectNumber=${getCloudProjectNumber()}")

        try {
            val manager = integrityManager
            if (manager == null) {
                logger.w("PlayIntegrityHelper", "prepare :: manager not initialized")
                return
            }

            val prepareRequest = b_2.a_2
                .c()
                .b(getCloudProjectNumber())
                .a()

            // Waits up to 60 s; the failure callback resumes with null, so a failure and a timeout
            // both leave result null and only the log tells them apart.
            val result = withTimeoutOrNull(60_000L) {
                suspendCancellableCoroutine<b_2.c_2?> { cont ->
                    manager.a(prepareRequest)
                        .addOnSuccessListener { provider ->
                            cont.resume(provider)
                        }
                        .addOnFailureListener { e ->
                            logger.e("PlayIntegrityHelper", "prepare :: failed, errorCode=${getErrorCode(e)}, msg=${e.message}")
                            cont.resume(null)
                        }
                }
            }

            if (result != null) {
                tokenProvider = result
                logger.d("PlayIntegrityHelper", "prepare :: success")
            } else {
                logger.w("PlayIntegrityHelper", "prepare :: timeout or failed, tokenProvider remains null")
            }
        } finally {
            // Runs on every exit after the flag was taken, including the uninitialized-manager
            // return and cancellation by requestToken's outer timeout, so the flag can never stay
            // stuck at true.
            preparing.set(false)
        }
    }

    // ==================== Token 请求 ====================

    suspend fun requestToken(requestData: String): TokenResult {
        val startTimeSeconds = currentTimeSeconds()

        if (!isPublishEnv()) {
            logger.d("PlayIntegrityHelper", "requestToken :: non-publish env, return mock token")
            return TokenResult("", startTimeSeconds, status = TokenStatus.SUCCESS)
        }

        // 检查配置，有配置检查待校验接口是否在配置列表中
        val checkRequired = AppConfigHolder.AppInfo.instance
            .settings
            .modules
            ?.all
            ?.app_play_integrity_config
            ?.enabledApiList
            ?.any { requestData.contains(it) }
            ?: false

        // checkRequired is false when any link of the config chain is null, when the list is
        // empty, or when no entry is a substring of requestData; for example, the entry "/login"
        // matches "POST /login?x=1".
        if (!checkRequired) {
            return TokenResult("", startTimeSeconds, status = TokenStatus.SUCCESS)
        }

        // The hash input joins a fixed prefix, the seconds timestamp and the request data with
        // '|'; for example, time 100 and data "abc" give "exampleapp|100|abc".
        val requestHash = sha256Base64("exampleapp|$startTimeSeconds|$requestData")

        logger.d("PlayIntegrityHelper", "requestToken :: requestHash=$requestHash")

        // elapsedRealtime is monotonic, so the reported cost is not shifted by wall-clock changes
        // the way startTimeSeconds could be.
        val startElapsedRealtime = SystemClock.elapsedRealtime()

        // The 15 s limit also covers any on-demand prepare, so a prepare slower than that ends
        // here as TIMEOUT, even though prepare on its own would wait up to 60 s.
        return withTimeoutOrNull(15_000L) {
            if (tokenProvider == null) {
                logger.d("PlayIntegrityHelper", "requestToken :: tokenProvider is null, try prepare first")
                prepare()
            }

            val provider = tokenProvider
            // Still null when prepare skipped (project number 0, manager missing, another prepare
            // already running) or failed; this path sends no analytics.
            if (provider == null) {
                return@withTimeoutOrNull TokenResult("", startTimeSeconds, status = TokenStatus.PREPARE_FAILED)
            }

            val request = b_2.d_2
                .a()
                .b(requestHash)
                .a()

            suspendCancellableCoroutine<TokenResult> { cont ->
                provider.a(request)
                    .addOnSuccessListener { token ->
                        logger.d("PlayIntegrityHelper", "requestToken :: success")
                        val cost = SystemClock.elapsedRealtime() - startElapsedRealtime
                        // 成功，上报埋点
                        Analytics.getInstance()
                            .trackApmMonitor("/play_integrity", "/request_token", "0") {
                                put("cost", cost)
                            }
                        cont.resume(TokenResult(token.a(), startTimeSeconds, status = TokenStatus.SUCCESS))
                    }
                    .addOnFailureListener { e ->
                        val errorCode = getErrorCode(e)
                        val status: TokenStatus
                        logger.w("PlayIntegrityHelper", "requestToken :: failed, errorCode=$errorCode, msg=${e.message}")
                        when (errorCode) {
                            -8 -> status = TokenStatus.RATE_LIMITED
                            -3 -> status = TokenStatus.NETWORK_ERROR
                            -1 -> status = TokenStatus.NO_GMS
                            -19 -> {
                                // Only -19 drops the cached provider, so the next requestToken
                                // runs prepare again; the current call still returns a failure and
                                // is not retried.
                                tokenProvider = null
                                logger.w("PlayIntegrityHelper", "requestToken :: provider expired, cleared cache")
                                status = TokenStatus.PROVIDER_EXPIRED
                            }

                            else -> status = TokenStatus.REQUEST_FAILED
                        }
                        val cost = SystemClock.elapsedRealtime() - startElapsedRealtime
                        // 失败，上报埋点
                        Analytics.getInstance()
                            .trackApmMonitor("/play_integrity", "/request_token", "1") {
                                put("cost", cost)
                                put("message", e.message.orEmpty())
                                put("errorCode", errorCode)
                            }

                        cont.resume(TokenResult("", startTimeSeconds, status = status))
                    }
            }
        } ?: run {
            // Reached only on timeout, since the block above always produces a non-null
            // TokenResult.
            logger.w("PlayIntegrityHelper", "requestToken :: total timeout (>15s)")
            val cost = SystemClock.elapsedRealtime() - startElapsedRealtime
            // 总超时，上报埋点
            Analytics.getInstance()
                .trackApmMonitor("/play_integrity", "/request_token", "1") {
                    put("cost", cost)
                    put("message", "time out")
                }
            TokenResult("", startTimeSeconds, status = TokenStatus.TIMEOUT)
        }
    }

    /**
     * Used for the request hash; NO_WRAP keeps the Base64 text on one line with no trailing
     * newline.
     */
    fun sha256Base64(s: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(s.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(hashBytes, Base64.NO_WRAP)
    }
}
