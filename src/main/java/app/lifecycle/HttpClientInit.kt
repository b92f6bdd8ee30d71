/*
 * Configures the media manager: debug off, webp images, async fetching, a DNS resolver picked from
 * remote settings and, when the shared API client has one, its host-switch interceptor. The stored
 * context is used only to build HybridDns.
 */
package app.lifecycle

import android.content.Context
import network.ApiClient
import appconfig.AppConfigHolder
import dns.DnsManager
import app.httpdns.HybridDns
import media.MediaManager
import app.network.HostSwitchInterceptor

internal class HttpClientInit(
    private val context: Context,
) : (MediaManager.MediaConfig) -> Unit {
    override fun invoke(config: MediaManager.MediaConfig) {
        config.setDebug(false)
        config.ossOptions.setImageFormat("webp")
        config.setFetcherAsync(true)

        // Resolver choice from remote settings; type 1 when unset
        val dnsType = AppConfigHolder
            .getAppInfo()
            ?.config
            ?.modules
            ?.network
            ?.getDnsType()
            ?: 1

        // Type 0 and unknown types give null, 1 builds HybridDns from the context, and 2 reuses
        // DnsManager's resolver.
        val dns = when (dnsType) {
            0 -> null
            1 -> HybridDns.create(context)
            2 -> DnsManager.getDns()
            else -> null
        }
        config.setDns(dns)

        // Reuses the first HostSwitchInterceptor object from the API client's chain; when there is
        // none, an empty list is set.
        val fastPageInterceptor = ApiClient
            .getHttpClient()
            .interceptors()
            .firstOrNull { it is HostSwitchInterceptor }

        config.setInterceptors(if (fastPageInterceptor != null) listOf(fastPageInterceptor) else emptyList())
    }
}
