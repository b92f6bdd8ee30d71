/*
 * Implements OkHttp's Dns by picking a resolver from NetworkManager configuration and then
 * post-processing the addresses. For a FULL client with HTTP DNS enabled, lookup tries the HTTP
 * DNS provider or DnsManager's resolver and falls back to the system resolver when they return
 * nothing; otherwise it goes straight to the system. The result is merged with configured fixed
 * IPs, de-duplicated, filtered and optionally sorted IPv4 first, and each lookup reports a host
 * event. The Factory companion creates one shared instance.
 */
package app.httpdns

import android.content.Context
import android.util.Log
import android.os.SystemClock
import dns.DnsManager
import network.ApiClient
import network.config.DnsSettings
import network.core.NetworkManager
import network.core.logger
import network.ip.IpFilter
import okhttp3.Dns
import java.net.Inet4Address
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Description: Android 域名解析 [HybridDns]
 */
class HybridDns(
    private val provider: HostResolver
) : Dns {

    private val tag: String = HybridDns::class.java.simpleName

    /**
     * Ranks IPv4 addresses before any other kind. For an IPv4 o1 and an IPv6 o2, compareValues(0,
     * 1) gives -1, so o1 sorts first; two addresses of the same family compare equal.
     */
    private class Ipv4FirstComparator : Comparator<InetAddress> {
        override fun compare(o1: InetAddress?, o2: InetAddress?): Int {
            val s1 = if (o1 is Inet4Address) 1 else 0
            val s2 = if (o2 is Inet4Address) 1 else 0
            return compareValues(s2, s1)
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        // A 32-character id without dashes that ties together the log lines of one lookup.
        val uniId = UUID.randomUUID().toString().replace("-", "")
        val startTime = SystemClock.elapsedRealtime()

        var type = "" // httpdns resolver 类型
        var fallbackMessage = "" // httpdns fallback to system 对应的 error msg
        val ipList = CopyOnWriteArrayList<InetAddress>() // resolve 结果
        val extras = HashMap<String, Any?>() // httpdns resolver 结果额外的内容

        val openCustomDns = NetworkManager.config.dnsSettings.dnsType
        val httpDnsEnable = NetworkManager.config.network.httpDns.enabled
        // Custom resolvers apply only when the httpDns flag is on and the client type is FULL;
        // every other combination uses the system resolver.
        if (httpDnsEnable && NetworkManager.config.clientType == ApiClient.ClientType.FULL) {
            when (openCustomDns) {
                // 阿里云 HttpDns 解析
                DnsSettings.DnsType.ALIDNS -> {
                    type = "emas_httpdns"
                    val resolveResult: ResolveResult = provider.resolve(hostname)
                    // resolver 的额外结果添加到 extras
                    extras.putAll(resolveResult.extras)
                    if (resolveResult.addresses.isNotEmpty()) {
                        logger.logWarn(tag, "lookup :: [$uniId] hostname = $hostname : ALIDNS : resolve success = ${resolveResult.addresses}")
                        ipList.addAll(resolveResult.addresses)
                    } else {
                        logger.logWarn(tag, "lookup :: [$uniId] hostname = $hostname : ALIDNS : resolve failed, fallback to system")
                        type = "fallback_to_system"
                        // Uses the resolver's own error text when it has one; otherwise it records
                        // the raw SDK result string, which reads null when the resolver returned
                        // no metadata.
                        fallbackMessage = resolveResult.message
                            ?: ("unable_get_ip_from_httpdns(result=${resolveResult.extras["httpdns_toString"].toString()})")
                        ipList.addAll(defaultLookup(hostname, uniId))
                    }
                }

                DnsSettings.DnsType.MlDNS -> {
                    type = "mldns"
                    // A missing DnsManager.dns, a null or empty result, or an exception all count
                    // as failure and lead to the system fallback.
                    val mlResult = runCatching { DnsManager.dns?.lookup(hostname) }.getOrNull()
                    if (!mlResult.isNullOrEmpty()) {
                        logger.logWarn(tag, "lookup :: [$uniId] hostname = $hostname : MlDNS : resolve success = $mlResult")
                        ipList.addAll(mlResult)
                    } else {
                        logger.logWarn(tag, "lookup :: [$uniId] hostname = $hostname : MlDNS : resolve failed, fallback to system")
                        type = "fallback_to_system"
                        fallbackMessage = "fallback_from_mldns"
                        ipList.addAll(defaultLookup(hostname, uniId))
                    }
                }

                else -> {
                    logger.logWarn(tag, "lookup :: [$uniId] hostname = $hostname : SYSTEM : dnsType is system")
                    type = "system"
                    fallbackMessage = "httpdns_disabled_by_config"
                    ipList.addAll(defaultLookup(hostname, uniId))
                }
            }
        } else {
            logger.logVerbose(
                tag,
                "lookup :: [$uniId] hostname = $hostname : dns not enable, openCustomDns = $httpDnsEnable, clientType = ${NetworkManager.config.clientType.name}"
            )
            type = "system"
            fallbackMessage = "network_service_not_init_yet"
            ipList.addAll(defaultLookup(hostname, uniId))
        }
        // Measured before fixed IPs and filtering are applied, so costMs covers resolution only.
        val costMs = SystemClock.elapsedRealtime() - startTime

        val fixedIpList = resolveFixedIps(hostname)

        val preferIpv4 = NetworkManager.config.network.httpDns.preferIpv4
        // Fixed IPs are appended after the resolved ones, and distinct keeps the first occurrence
        // of each. Addresses flagged by IpFilter.isFiltered are dropped, and an empty list is
        // returned as is.
        val ipListOk = (ipList + fixedIpList).distinct().filterNot { ip -> IpFilter.isFiltered(ip) }
        // sortedWith is stable, so IPv4-first sorting keeps the original order within each family.
        val ipListFinal = (if (preferIpv4) ipListOk.sortIpv4First() else ipListOk).toList()
        // 记录 fixedIpList 和 ipListFinal 到 extras，供事件使用
        extras["fixed_ip_list"] = fixedIpList
        extras["filtered_ip_list"] = ipListFinal

        // The event carries the unmerged, unfiltered ipList; the final list reaches it only
        // through extras.
        NetworkManager.dispatchHostEvent(hostname, ipList, costMs.toInt(), type, fallbackMessage, extras)

        logger.logVerbose(
            tag, "lookup :: [$uniId] hostname = $hostname : dnsType = $openCustomDns, type = $type, cost = $costMs, preferIpv4 = $preferIpv4, ipList = $ipList, fixedIpAddressed = $fixedIpList, filtered = $ipListFinal"
        )
        return ipListFinal
    }

    private fun List<InetAddress>.sortIpv4First(): List<InetAddress> {
        return this.sortedWith(Ipv4FirstComparator())
    }

    /**
     * Returns the system resolver's answer. On failure it reports a system_resolve_exception event
     * with zero cost and then returns the configured fixed IPs, or rethrows the original exception
     * when there are none.
     */
    fun defaultLookup(hostname: String, uniId: String): List<InetAddress> {
        return try {
            Dns.SYSTEM.lookup(hostname)
        } catch (error: Exception) {
            NetworkManager.dispatchHostEvent(
                hostname,
                emptyList(),
                0,
                "system_resolve_exception",
                error.message ?: "",
                mapOf("stacktrace" to Log.getStackTraceString(error))
            )
            // 针对域名解析失败但有配置 fixedIPAddress 的情形，兜底返回 fixedIPAddress
            val fixedIpList: List<InetAddress> = resolveFixedIps(hostname)
            if (fixedIpList.isNotEmpty()) {
                logger.logWarn(tag, "defaultLookup :: [$uniId] hostname = $hostname, resolve failed, fallback to fixed ip list")
                fixedIpList
            } else {
                // 再次抛出异常
                logger.logError(tag, "defaultLookup :: [$uniId] hostname = $hostname, failed with exception, ${error.message}")
                throw error
            }
        }
    }

    /**
     * 从配置的域名映射中获取固定 IP 地址列表
     */
    fun resolveFixedIps(hostname: String): List<InetAddress> {
        // Entries that fail to parse are skipped, and a host with no mapping yields an empty list.
        return NetworkManager.config.network.httpDns.hostIpMap[hostname]?.mapNotNull { ip ->
            runCatching { InetAddress.getByName(ip) }.getOrNull()
        } ?: emptyList()
    }

    companion object Factory {
        @Volatile
        private var instance: HybridDns? = null
        /**
         * Double-checked locking makes every caller share one HybridDns, and only the context from
         * the first call reaches the resolver.
         */
        fun getOrCreate(context: Context): HybridDns {
            return instance ?: synchronized(this) {
                instance ?: HybridDns(
                    HttpDnsResolver(context)
                ).also { instance = it }
            }
        }
    }
}
