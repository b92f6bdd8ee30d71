package network.ip

import android.content.Context
import network.NetworkUtils
import okhttp3.Dns
import java.net.InetAddress

/** Which resolved addresses are usable, and which hosts resolve to a usable one. */
object IpFilter {

    /** An unspecified (0.0.0.0, ::) or multicast address can't be connected to. */
    fun isFiltered(ip: InetAddress): Boolean = ip.isAnyLocalAddress || ip.isMulticastAddress

    /** Online and the host resolves to a usable address; the answer is kept in HostCache. */
    fun isReachable(context: Context?, host: String): Boolean {
        if (!NetworkUtils.isConnected(context)) return false
        val name = host.substringAfter("://").substringBefore('/').substringBefore(':')
        HostCache.get(name)?.let { return it }
        val reachable = runCatching { Dns.SYSTEM.lookup(name).any { !isFiltered(it) } }.getOrDefault(false)
        HostCache.put(name, reachable)
        return reachable
    }
}
