/*
 * Resolves hostnames through the HTTP DNS SDK, building the service lazily on first use from
 * NetworkManager's httpDns configuration. resolve gets the shared service through
 * getOrCreateService, asks for both IPv4 and IPv6 records, and folds the addresses and result
 * metadata into a ResolveResult. Any failure, including a missing account configuration, gives a
 * result with no addresses instead of an exception.
 */
package app.httpdns

import android.content.Context
import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.HttpDnsService
import com.alibaba.sdk.android.httpdns.InitConfig
import com.alibaba.sdk.android.httpdns.Region
import com.alibaba.sdk.android.httpdns.RequestIpType
import network.core.NetworkManager
import network.core.logger
import java.net.InetAddress

/**
 * @Description: 阿里云 [HttpDnsResolver]
 */
class HttpDnsResolver(private val context: Context) : HostResolver {

    // httpDns
    @Volatile
    private var httpDnsService: HttpDnsService? = null
    /**
     * The instance hash is part of the tag, so log lines from separate resolver instances can be
     * told apart.
     */
    private val tag = "${HttpDnsResolver::class.java.simpleName}#${this.hashCode()}"

    override fun resolve(hostname: String): ResolveResult {
        // With no account id or secret key there is no service, and an empty ResolveResult comes
        // back, which HybridDns treats as a failed lookup.
        val service = getOrCreateService() ?: return ResolveResult()
        return try {
            val result = service.getHttpDnsResultForHostSyncNonBlocking(hostname, RequestIpType.auto)
            // InetAddress.getByName throws on a string it cannot parse, and the catch below turns
            // that into an empty result; IPv4 addresses come before IPv6 ones in the merged list.
            val v4 = result?.ips?.mapNotNull { InetAddress.getByName(it) } ?: emptyList()
            val v6 = result?.ipv6s?.mapNotNull { InetAddress.getByName(it) } ?: emptyList()
            logger.logVerbose(tag, "resolveResult :: result = $result")
            ResolveResult(
                addresses = v4 + v6,
                extras = mapOf(
                    "httpdns_isExpired" to result?.isExpired?.toString(),
                    "httpdns_isFromLocalDns" to result?.isFromLocalDns?.toString(),
                    "httpdns_isFromDB" to result?.isFromDB?.toString(),
                    "httpdns_ttl" to result?.ttl?.toString(),
                    "httpdns_toString" to result?.toString()
                )
            )
        } catch (e: Throwable) {
            // The exception text goes into message so the caller can report why it fell back.
            ResolveResult(
                addresses = emptyList(),
                message = "resolve_exception:${e.message}",
                extras = emptyMap()
            )
        }
    }

    private fun createService(): HttpDnsService? {
        val accountId = NetworkManager.config.network.httpDns.accountId
        val secretKey = NetworkManager.config.network.httpDns.secretKey
        // Both credentials must be non-empty; otherwise nothing is initialised and null is
        // returned.
        return if (accountId.isNotEmpty() && secretKey.isNotEmpty()) {
            logger.logDebug(tag, "create ::")
            val httpDnsConfig = NetworkManager.config.network.httpDns
            val config = InitConfig.Builder().apply {
                setContext(context)
                setSecretKey(secretKey)
                setEnableExpiredIp(true)
                setPreResolveAfterNetworkChanged(true)
                setEnableCacheIp(httpDnsConfig.enableCacheIp)
                if (NetworkManager.config.network.region.isOversea) {
                    setRegion(Region.SG)
                }
                val timeout = httpDnsConfig.timeoutMillis
                // A zero or negative timeout leaves the SDK default in place.
                if (timeout > 0) {
                    setTimeoutMillis(timeout)
                }
            }.build()
            HttpDns.init(accountId, config)
            // Pre-resolve hosts are requested for IPv4 only, whatever type resolve asks for later.
            HttpDns.getService(accountId).apply {
                setPreResolveHosts(
                    ArrayList(httpDnsConfig.preResolveHosts),
                    RequestIpType.v4
                )
            }
        } else {
            // The secret is masked as *** when present, so its value is not written to the log.
            logger.logError(tag,"create :: invalid config, accountId=$accountId, secretKey=${if (secretKey.isEmpty()) "" else "***"}")
            null
        }
    }

    /**
     * Double-checked locking on the volatile field; a null from createService is not stored, so
     * every later call retries creation until the configuration becomes valid.
     */
    private fun getOrCreateService(): HttpDnsService? = httpDnsService ?: synchronized(this) {
        httpDnsService ?: createService().also { httpDnsService = it }
    }
}
