package network.ip

import java.util.concurrent.ConcurrentHashMap

/** The hosts IpFilter found reachable or not, until cleared. */
object HostCache {
    private val reachable = ConcurrentHashMap<String, Boolean>()

    fun get(host: String): Boolean? = reachable[host]

    fun put(host: String, isReachable: Boolean) {
        reachable[host] = isReachable
    }

    fun clear() {
        reachable.clear()
    }
}
