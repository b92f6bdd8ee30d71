/*
 * Moves requests over to other hosts from a shared, ranked candidate list. Each failure adds one
 * to the current host's error count when that host is a candidate, re-sorts the candidates by
 * error count then priority, and records the host as tried in the caller's DomainState. After a
 * backoff wait, the next untried host replaces only the host part of the URL. The ranking is
 * shared across all states, so a host that failed for one caller ranks lower for the others.
 */
package http

import com.telnolio.playlink.core.PlayLinkSDK
import OB.c_2
import QB.n_2
import VB.V_2
import java.net.URI
import java.net.URL
import kotlin.math.pow

object DomainManager {
    // 候选域名列表
    private val domains = arrayListOf(
        DomainItem("api.alpha.example", priority = 1, errorCount = 0),
        DomainItem("api.beta.example", priority = 2, errorCount = 0),
        DomainItem("api.gamma.example", priority = 3, errorCount = 0)
    )

    data class DomainItem(val domain: String, val priority: Int, var errorCount: Int)

    class DomainState(var currentUrl: String) {
        val hosts = ArrayList<String>()
    }

    private fun replaceHost(state: DomainState, newHost: String): DomainState {
        val uri = URI(state.currentUrl)
        val newUri = URI(
            uri.scheme,
            uri.userInfo,
            newHost,
            uri.port,
            uri.path,
            uri.query,
            uri.fragment
        )

        val url = newUri.toString()
        kotlin.runCatching {
            PlayLinkSDK.getInstance().logger.e("DomainManager", "Try to use new host, url = $url")
        }
        state.currentUrl = url

        return state
    }

    private fun recordFailure(state: DomainState) {
        val host = URL(state.currentUrl).host
        domains.find { it.domain == host }?.let { it.errorCount++ }
        // 每次失败后重新排序
        domains.sortWith(compareBy({ it.errorCount }, { it.priority }))

        state.hosts.add(host)
    }

    /**
     * Any code outside 200..399 counts as a failure, for example 404 or 500; redirects do not.
     */
    fun isFailureCode(code: Int) = code !in 200..399


    /**
     * A null state gives null. A candidate host switches to the best untried host, an unknown host
     * is retried once, and any other case returns null.
     */
    suspend fun nextAvailableDomain(state: DomainState?): DomainState? {
        if (state == null) return null
        if (domains.any {
                it.domain == URL(state.currentUrl).host
        }) {
            recordFailure(state)
            val newHost = domains.firstOrNull { it -> it.domain !in state.hosts }?.domain
            if (newHost.isNullOrEmpty()) return null

            // recordFailure has already added the host, so the first switch computes 100 * 2^1 =
            // 200 and the second computes 400.
            val delay = 100 * 2.0.pow(state.hosts.size).toLong()
            val delay2 = n_2.i(delay, 2000L)
            val millis = delay2 + c_2.a.g(0L, (delay2 / 5))
            V_2.a(millis)

            return replaceHost(state, newHost)
        } else if (state.hosts.isEmpty()) {
            recordFailure(state)
            PlayLinkSDK.getInstance().logger.e("DomainManager", "Try again, url = ${state.currentUrl}")

            val delay = 100 * 2.0.pow(state.hosts.size).toLong()
            val delay2 = n_2.i(delay, 2000L)
            val millis = delay2 + c_2.a.g(0L, (delay2 / 5))
            V_2.a(millis)

            return state
        }

        return null
    }
}
