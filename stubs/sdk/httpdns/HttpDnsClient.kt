// Stand-in for the HTTP DNS client SDK that dns2 resolves through (package httpdns; no registry
// serves it). There are no HTTP DNS servers here: it resolves with the system resolver and keeps
// each answer in its cache, which getCachedIps reads. The setup calls (keys, scheme, servers,
// default IPs, TLS and connection reuse) are accepted and change nothing.
package httpdns

import android.content.Context
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

class HttpDnsClient private constructor() {

    private val cache = ConcurrentHashMap<String, Array<String>>()

    fun setDefaultIps(group: String, ips: Array<String>) {}

    /** The IPs last resolved for host, or null when it was never resolved. */
    fun getCachedIps(host: String, allowExpired: Boolean): Array<String>? = cache[host]

    /** Resolves host now and caches the answer; null when the host is unknown. */
    fun resolveIps(host: String): Array<String>? = try {
        InetAddress.getAllByName(host).mapNotNull { it.hostAddress }.toTypedArray().also { cache[host] = it }
    } catch (e: UnknownHostException) {
        null
    }

    companion object {
        private val instance = HttpDnsClient()

        @JvmStatic
        fun getInstance(): HttpDnsClient = instance

        @JvmStatic
        fun init(context: Context, accountId: String, accessKeyId: String, accessKeySecret: String) {}

        @JvmStatic
        fun setHttpsVerifyEnabled(enabled: Boolean) {}

        @JvmStatic
        fun setScheme(scheme: String) {}

        @JvmStatic
        fun setDnsServers(servers: Array<String>) {}

        @JvmStatic
        fun setConnectionReuseEnabled(enabled: Boolean) {}
    }
}
