/*
 * Sends requests for a tag, a named list of hosts, to a cached backup host, and fails over through
 * that list when a host is unreachable. Each request's host is matched to its tag through
 * hostListProvider. If the tag has a cached backup, the host is swapped before proceeding. On an
 * unreachable-host error, retryWithBackupHosts tries the tag's hosts in order. The first host that
 * returns a response is cached for later requests and starts a cooldown during which further
 * failovers for that tag are skipped. A background-to-foreground change clears the cached backup
 * of the tag being requested, debounced by a separate cooldown. Every failover outcome is reported
 * through NetworkManager.dispatchDetail.
 */
package app.network

import report.HostAttempt
import network.detail.RequestDetail
import android.os.SystemClock
import support.IpFilter
import network.NetworkUtils
import network.core.NetworkManager
import network.core.logger
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

/**
 * 按业务主机（Tag）的备用主机列表切换的拦截器。
 *
 * 工作方式：
 * 1. **主动拦截**：请求发出前查询该 Tag 当前持有的备用主机，若存在则换上备用主机。
 * 2. **被动重试**：请求失败后，遍历 [hostListProvider] 提供的备用主机列表依次尝试，
 *    成功则缓存备用主机，失败则取消。
 *
 * 每个 Tag 独立缓存自己当前使用的备用主机，互不影响。
 */
class HostSwitchInterceptor(
    /**
     * 外部提供的可切换主机列表（key: Tag标识，value: 备用主机域名列表）。
     */
    private val hostListProvider: () -> Map<String, List<String>>,
) : Interceptor {

    private val tag = HostSwitchInterceptor::class.java.simpleName

    /** 每个 Tag 当前缓存的备用主机，互不影响。*/
    private val backupHosts = ConcurrentHashMap<String, String>()

    /** 每个 Tag 的 failover 冷却记录（key: Tag, value: elapsedRealtime 时间戳）。*/
    private val failoverCooldowns = ConcurrentHashMap<String, Long>()

    /** 上一次前/后台状态，用于检测前台切换边沿。*/
    @Volatile
    private var wasForeground = true

    /** 最近一次成功恢复主机的 elapsedRealtime 时间戳，用于前台切换防抖。*/
    @Volatile
    private var lastRestoreTimeMs: Long = 0L

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = SystemClock.elapsedRealtime()
        val originalRequest = chain.request()
        val originalUrl = originalRequest.url()
        val originalHost = originalUrl.host()

        // Queried on each request, so host list changes apply immediately.
        val hostMap = hostListProvider()
        // A host found in no list gets the empty tag: no backup is ever cached for it and no
        // failover is attempted.
        val tagName = findHostOwningPath(originalHost, hostMap) ?: ""

        val isNowForeground = NetworkManager.config.features.globalHeaders.isForeground
        val foregroundSwitchCooldownMs = valueOrDefault(
            NetworkManager.config.features.hostSwitch.foregroundCooldownMs,
            DEFAULT_FOREGROUND_SWITCH_COOLDOWN_MS
        )
        // Acts only on the background-to-foreground edge. It clears only the tag of the request
        // that first sees the change. Example with the default 6000 ms: after a restore at 10000
        // ms, an edge at 14000 ms is skipped because 4000 < 6000.
        if (wasForeground != isNowForeground && isNowForeground) {
            if (backupHosts.isNotEmpty() && IpFilter.isHostAllowed(NetworkManager.getAppContext(), originalHost)) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastRestoreTimeMs >= foregroundSwitchCooldownMs) {
                    lastRestoreTimeMs = now
                    backupHosts.remove(tagName)
                    failoverCooldowns.remove(tagName)
                    if (NetworkManager.config.isDebug) {
                        logger.logInfo(tag, "intercept :: foreground restored, clearing backup host and failover cooldown, tag=$tagName")
                    }
                } else if (NetworkManager.config.isDebug) {
                    logger.logVerbose(tag, "intercept :: foreground switch cooldown active, skip clear, elapsed=${now - lastRestoreTimeMs}ms")
                }
            }
        }
        // Updated on every request, so the edge is detected on the first request after the state
        // flips, not at the moment it flips.
        wasForeground = isNowForeground

        val backupHost = backupHosts[tagName]

        val originalRequestToUse: Request
        if (backupHost.isNullOrBlank()) {
            if (NetworkManager.config.isDebug) {
                logger.logVerbose(tag, "intercept :: tag=$tagName using originalHost : $originalHost")
            }
            originalRequestToUse = originalRequest
        } else {
            // A cached backup that is no longer in the tag's list is dropped and the original host
            // is used. If the list is empty, the cached backup is still used.
            val ownedHosts = hostMap[tagName].orEmpty()
            if (ownedHosts.isNotEmpty() && !ownedHosts.contains(backupHost)) {
                backupHosts.remove(tagName)
                if (NetworkManager.config.isDebug) {
                    logger.logWarn(tag, "intercept :: cached backup host removed, tag=$tagName, host=$backupHost")
                }
                originalRequestToUse = originalRequest
            } else {
                if (NetworkManager.config.isDebug) {
                    logger.logVerbose(tag, "intercept :: tag=$tagName using backup host: $backupHost")
                }
                // Only the host is replaced; scheme, port, path and query stay as they were.
                originalRequestToUse = originalRequest.newBuilder()
                    .url(originalUrl.newBuilder().host(backupHost).build())
                    .build()
            }
        }

        val originalRequestHost = originalRequestToUse.url().host()
        val originalEncodedPath = originalRequestToUse.url().encodedPath()

        try {
            if (NetworkManager.config.isDebug) {
                val noncestr = originalRequestToUse.headers("noncestr")
                val cost = SystemClock.elapsedRealtime() - startTime
                logger.logVerbose(tag, "intercept :: proceed: path=$originalEncodedPath, uid=$noncestr, cost=$cost")
            }
            return chain.proceed(originalRequestToUse)
        } catch (e: IOException) {
            val originalMethod = originalRequest.method().uppercase()

            // Only UnknownHostException, ConnectException and NoRouteToHostException qualify. Any
            // other IOException, and any failure without a network or a tag, is rethrown
            // unchanged.
            val canSwitch = isHostUnreachable(e) &&
                    NetworkUtils.isNetworkConnected(NetworkManager.getAppContext()) &&
                    NetworkManager.config.retryPolicy.canSwitchHost &&
                    tagName.isNotBlank()

            if (canSwitch) {
                // This is the tag's whole list, so it also holds the host that just failed. That
                // host is tried again in its turn like any other.
                val backupHostList = hostMap[tagName].orEmpty()
                return retryWithBackupHosts(
                    chain = chain,
                    originalRequest = originalRequest,
                    originalUrl = originalUrl,
                    tag = tagName,
                    failedHost = originalRequestHost,
                    encodedPath = originalEncodedPath,
                    originalMethod = originalMethod,
                    backupHostList = backupHostList.toList(),
                    originalException = e
                )
            } else {
                logger.logError(tag, "intercept :: path=$originalEncodedPath unReachable, canSwitch=$canSwitch, tag=$tagName}")
            }
            throw e
        }
    }

    /**
     * 当主机不可达时，在冷却窗口内只尝试一轮候选主机。
     */
    private fun retryWithBackupHosts(
        chain: Interceptor.Chain,
        originalRequest: Request,
        originalUrl: HttpUrl,
        tag: String,
        failedHost: String,
        encodedPath: String,
        originalMethod: String,
        backupHostList: List<String>,
        originalException: IOException,
    ): Response {
        // Failover tries each candidate at most once. An attempts list is started with the failed
        // host, then extended as each candidate is skipped, succeeds or fails, and it is reported
        // whatever the outcome.
        val candidateCount = backupHostList.size
        val attempts = ArrayList<HostAttempt>(backupHostList.size + 1)
        attempts += HostAttempt(failedHost, false, false, describeException(originalException))

        // When skipped here, the cooldown is cleared, so the next failure can attempt failover
        // without waiting.
        if (!NetworkManager.config.features.hostSwitch.failoverEnabled || !NetworkUtils.isNetworkConnected(NetworkManager.getAppContext())) {
            if (NetworkManager.config.isDebug) {
                logger.logWarn(
                    this.tag,
                    "failover :: tag=$tag, failedHost=$failedHost,isNetworkConnected=${
                        NetworkUtils.isNetworkConnected(NetworkManager.getAppContext())
                    }, reason=retry_skipped, path=$encodedPath"
                )
            }
            failoverCooldowns.remove(tag)
            reportFailover(tag, failedHost, "none", encodedPath, originalMethod, "retry_skipped",
                retried = false, succeeded = false, candidateCount = candidateCount,
                retryCount = 0, attempts = attempts, exception = originalException)
            throw originalException
        }

        val now = SystemClock.elapsedRealtime()
        // Zero when no failover has succeeded yet, so the first one is never throttled.
        val lastFailover = failoverCooldowns[tag] ?: 0L
        val cooldownMs = valueOrDefault(
            NetworkManager.config.features.hostSwitch.cooldownMs,
            DEFAULT_FAILOVER_COOLDOWN_MS
        )
        val elapsed = now - lastFailover
        // The cooldown is set only after a successful failover and cleared after a full failure.
        // With the default 3000 ms and a success at 20000 ms, a failure at 21500 ms is rethrown
        // without retry, while one at 23500 ms retries.
        if (elapsed < cooldownMs) {
            if (NetworkManager.config.isDebug) {
                logger.logWarn(this.tag, "failover :: tag=$tag cooldown active, skip failover, elapsed=${elapsed}ms")
            }
            reportFailover(tag, failedHost, "none", encodedPath, originalMethod,
                "retry_skipped_cooldown", retried = false, succeeded = false,
                candidateCount = candidateCount, retryCount = 0,
                attempts = attempts, exception = originalException)
            throw originalException
        }

        if (NetworkManager.config.isDebug) {
            logger.logDebugRemote(
                this.tag,
                "failover :: path=$encodedPath unReachable, tag=$tag, failedHost=$failedHost, switching",
                true
            )
        }

        var retryCount = 0
        var retryFailedHost = failedHost
        var skippedCount = 0
        var lastError = originalException
        for (backupHost in backupHostList) {
            // Disallowed hosts are recorded and counted but do not consume an attempt number.
            if (!IpFilter.isHostAllowed(NetworkManager.getAppContext(), backupHost)) {
                if (NetworkManager.config.isDebug) {
                    logger.logWarn(this.tag, "failover :: tag=$tag, host=$backupHost unavailable, skipping")
                }
                attempts += HostAttempt(backupHost, false, false, "retry_skipped_no_available")
                skippedCount++
                continue
            }
            val attempt = retryCount + 1
            // Reports the move from the host that failed last: first the original host, then each
            // backup that failed.
            NetworkManager.dispatchHostChanged(retryFailedHost, backupHost)
            if (NetworkManager.config.isDebug) {
                logger.logVerboseRemote(this.tag, "switchHost :: tag=$tag, switched to: $backupHost", true)
            }
            // The retry headers let later interceptors and the server recognize a switched request
            // and its attempt number.
            val switchedHostRequest = originalRequest.newBuilder()
                .header("SwitchHostRetry", "true")
                .header("SwitchHostRetryCount", attempt.toString())
                .url(originalUrl.newBuilder().host(backupHost).build())
                .build()

            try {
                // Only IOException counts as failure, so any response, including an HTTP error
                // status, is accepted and caches this host for the tag.
                val response = chain.proceed(switchedHostRequest)
                backupHosts[tag] = backupHost
                attempts += HostAttempt(backupHost, true, true)
                if (NetworkManager.config.isDebug) {
                    logger.logInfo(this.tag, "failover :: tag=$tag, reason=retry_success, path=$encodedPath, method=$originalMethod, retryCount=$attempt")
                }
                failoverCooldowns[tag] = SystemClock.elapsedRealtime()
                reportFailover(tag, failedHost, backupHost, encodedPath, originalMethod, "retry_success",
                    retried = true, succeeded = true, candidateCount = candidateCount,
                    retryCount = attempt, attempts = attempts, exception = originalException)
                return response
            } catch (e: IOException) {
                // Counts only hosts actually tried. Example: with three candidates where the first
                // is disallowed and the next two fail, retryCount is 2 and skippedCount is 1.
                retryCount = attempt
                lastError = e
                retryFailedHost = backupHost
                attempts += HostAttempt(backupHost, true, false, describeException(e))
                if (NetworkManager.config.isDebug) {
                    logger.logError(this.tag, "failover :: tag=$tag, host=$backupHost failed, ex=${e.javaClass.simpleName}")
                }
            }
        }

        // With an empty list both counts are 0, which equals candidateCount, so the reason is
        // no_available_backup_host.
        val reason = if (retryCount == 0 && skippedCount == candidateCount) {
            "no_available_backup_host"
        } else {
            "retry_failed"
        }
        logger.logError(this.tag, "failover :: tag=$tag, reason=$reason, path=$encodedPath, method=$originalMethod, retryCount=$retryCount")
        // A full failure drops the cached backup, so the next request goes to its original host,
        // and also clears the cooldown.
        failoverCooldowns.remove(tag)
        backupHosts.remove(tag)
        NetworkManager.dispatchHostChanged(retryFailedHost, "none")
        reportFailover(tag, failedHost, "none", encodedPath, originalMethod, reason,
            retried = retryCount > 0, succeeded = false, candidateCount = candidateCount,
            retryCount = retryCount, attempts = attempts, exception = originalException)

        // Throws the last backup's exception, or the original one if nothing was tried. The report
        // always carries the original exception.
        throw lastError
    }

    /**
     * Yields for example "ConnectException: Failed to connect", or only the type name when the
     * message is blank.
     */
    private fun describeException(exception: IOException): String {
        val typeName = exception.javaClass.simpleName
        val message = exception.message
        if (message.isNullOrBlank()) return typeName
        return "$typeName: $message"
    }

    /**
     * Builds the failover record that NetworkManager.dispatchDetail passes on.
     */
    private fun reportFailover(
        tag: String,
        failedHost: String,
        finalHost: String,
        encodedPath: String,
        originalMethod: String,
        failureReason: String,
        retried: Boolean,
        succeeded: Boolean,
        candidateCount: Int,
        retryCount: Int,
        attempts: List<HostAttempt>,
        exception: IOException,
    ) {
        NetworkManager.dispatchDetail(
            RequestDetail(
                tag = tag,
                path = encodedPath,
                method = originalMethod,
                failedHost = failedHost,
                finalHost = finalHost,
                failureReason = failureReason,
                retried = retried,
                succeeded = succeeded,
                candidateCount = candidateCount,
                retryCount = retryCount,
                attempts = attempts,
                exception = exception,
            )
        )
    }

    /**
     * 根据实际主机名，遍历 hostMap 找出拥有该主机的 Tag。
     */
    private fun findHostOwningPath(
        actualHost: String,
        hostListMap: Map<String, List<String>>
    ): String? {
        // If a host appears in several lists, the first tag in the map's iteration order wins.
        return hostListMap.keys.firstOrNull { tag ->
            hostListMap[tag]?.contains(actualHost) == true
        }
    }

    private fun isHostUnreachable(e: IOException): Boolean {
        return e is UnknownHostException || e is ConnectException || e is NoRouteToHostException
    }

    companion object {
        /**
         * Treats zero or negative config values as unset.
         */
        private fun valueOrDefault(value: Long, default: Long): Long {
            return if (value <= 0L) default else value
        }

        private const val DEFAULT_FAILOVER_COOLDOWN_MS = 3000L

        private const val DEFAULT_FOREGROUND_SWITCH_COOLDOWN_MS = 6000L
    }
}
