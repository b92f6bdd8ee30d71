// Stand-in for Aliyun HttpDNS (com.aliyun.ams:alicloud-android-httpdns, not served by the
// registry). It resolves with the system resolver instead of the HttpDNS servers: a non-blocking
// lookup answers from its cache and, on a miss or an expired entry, resolves in the background so
// a later lookup finds it. Entries live TTL_SECONDS, since the system resolver gives no TTL.
package com.alibaba.sdk.android.httpdns

import android.content.Context
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object HttpDns {
    private val services = ConcurrentHashMap<String, HttpDnsService>()

    @JvmStatic
    fun init(accountId: String, config: InitConfig) {
        services.putIfAbsent(accountId, HttpDnsService(config))
    }

    /** The service of an account; an account not given to init gets the default settings. */
    @JvmStatic
    fun getService(accountId: String): HttpDnsService =
        services.getOrPut(accountId) { HttpDnsService(InitConfig.Builder().build()) }
}

enum class RequestIpType { v4, v6, both, auto }

enum class Region { DEFAULT, HK, SG, DE, US }

class InitConfig private constructor(
    val context: Context?,
    val secretKey: String?,
    val enableExpiredIp: Boolean,
    val preResolveAfterNetworkChanged: Boolean,
    val enableCacheIp: Boolean,
    val region: Region,
    val timeoutMillis: Int
) {
    class Builder {
        private var context: Context? = null
        private var secretKey: String? = null
        private var enableExpiredIp = true
        private var preResolveAfterNetworkChanged = false
        private var enableCacheIp = false
        private var region = Region.DEFAULT
        private var timeoutMillis = 2000

        fun setContext(context: Context) = apply { this.context = context.applicationContext ?: context }
        fun setSecretKey(secretKey: String) = apply { this.secretKey = secretKey }
        fun setEnableExpiredIp(enable: Boolean) = apply { enableExpiredIp = enable }
        fun setPreResolveAfterNetworkChanged(enable: Boolean) = apply { preResolveAfterNetworkChanged = enable }
        fun setEnableCacheIp(enable: Boolean) = apply { enableCacheIp = enable }
        fun setRegion(region: Region) = apply { this.region = region }
        fun setTimeoutMillis(timeout: Int) = apply { timeoutMillis = timeout }
        fun build() = InitConfig(context, secretKey, enableExpiredIp, preResolveAfterNetworkChanged, enableCacheIp, region, timeoutMillis)
    }
}

class HTTPDNSResult(
    val host: String,
    val ips: Array<String>,
    val ipv6s: Array<String>,
    val ttl: Int,
    val isExpired: Boolean,
    val isFromDB: Boolean,
    val isFromLocalDns: Boolean
) {
    override fun toString() =
        "HTTPDNSResult(host=$host, ips=${ips.contentToString()}, ipv6s=${ipv6s.contentToString()}, ttl=$ttl, expired=$isExpired, fromLocalDns=$isFromLocalDns)"
}

class HttpDnsService internal constructor(private val config: InitConfig) {
    private class Entry(val ips: Array<String>, val ipv6s: Array<String>, val resolvedAt: Long)

    private val cache = ConcurrentHashMap<String, Entry>()
    private val inFlight = ConcurrentHashMap.newKeySet<String>()
    private val executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "httpdns-resolve").apply { isDaemon = true } }

    /** Resolves these hosts in the background now, so later lookups find them cached. */
    fun setPreResolveHosts(hosts: ArrayList<String>, type: RequestIpType) {
        hosts.forEach { resolveAsync(it) }
    }

    /**
     * The cached result for the host, or null when there is none yet (resolution then starts in the
     * background). An expired entry is given only when enableExpiredIp is set, and is refreshed.
     */
    fun getHttpDnsResultForHostSyncNonBlocking(host: String, type: RequestIpType): HTTPDNSResult? {
        val entry = cache[host]
        if (entry == null) {
            resolveAsync(host)
            return null
        }
        val expired = System.currentTimeMillis() - entry.resolvedAt > TTL_SECONDS * 1000L
        if (expired) {
            resolveAsync(host)
            if (!config.enableExpiredIp) return null
        }
        val v4 = if (type == RequestIpType.v6) emptyArray() else entry.ips
        val v6 = if (type == RequestIpType.v4) emptyArray() else entry.ipv6s
        return HTTPDNSResult(host, v4, v6, TTL_SECONDS, expired, false, true)
    }

    private fun resolveAsync(host: String) {
        if (!inFlight.add(host)) return
        executor.execute {
            try {
                val addresses = InetAddress.getAllByName(host)
                cache[host] = Entry(
                    addresses.filterIsInstance<Inet4Address>().map { it.hostAddress!! }.toTypedArray(),
                    addresses.filterIsInstance<Inet6Address>().map { it.hostAddress!! }.toTypedArray(),
                    System.currentTimeMillis()
                )
            } catch (_: Exception) {
                // Unknown host: nothing is cached, the next lookup tries again.
            } finally {
                inFlight.remove(host)
            }
        }
    }

    companion object {
        const val TTL_SECONDS = 60
    }
}
