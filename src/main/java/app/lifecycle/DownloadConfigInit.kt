/*
 * Configures the download manager: a 120 timeout, a DNS resolver chosen from remote settings, an
 * analytics tracker, live-room panel items, and speed and memory limits. Each remote value is read
 * through a chain of ?. calls, so a missing app info, module or field falls back to its default.
 */
package app.lifecycle

import appconfig.AppConfigHolder
import dns.DnsManager
import download.DownloadManager2
import app.httpdns.HybridDns
import live.jalredex.Live1v1RoomModule

internal object DownloadConfigInit : (DownloadManager2.Config) -> Unit {
    override fun invoke(config: DownloadManager2.Config) {
        config.setTimeout(120L)

        // Resolver choice from remote settings; type 1 when unset
        val dnsType = AppConfigHolder
            .getAppInfo()
            ?.config
            ?.modules
            ?.network
            ?.getDnsType()
            ?: 1
        // Type 1 uses HybridDns and type 2 the shared DnsManager resolver. Any other value, 0
        // included, passes null to setDns.
        val dns = when (dnsType) {
            1 -> HybridDns.create(AppLifecycleManager.getContext())
            2 -> DnsManager.getDns()
            else -> null
        }
        config.setDns(dns)

        val downloadConfig = config.getDownloadConfig()
        downloadConfig.setTracker(AnalyticsDownloadTracker())
        // Wraps the panel items in a new ArrayList before handing them over.
        downloadConfig.setPanelItems(ArrayList(Live1v1RoomModule.getPanelItems()))
        // Falls back to 1024 when any link in the chain is null.
        val downloadLimitSpeed = AppConfigHolder
            .getAppInfo()
            ?.config
            ?.modules
            ?.download
            ?.getAndroid_download_config()
            ?.getDownload_limit_speed()
            ?: 1024
        downloadConfig.setDownloadLimitSpeed(downloadLimitSpeed)
        val minMemory = AppConfigHolder
            .getAppInfo()
            ?.config
            ?.modules
            ?.download
            ?.getAndroid_download_config()
            ?.getDownload_min_memory()
            ?: 200
        // Minimum memory defaults to 200 and is widened to Long for the setter.
        downloadConfig.setDownloadMinMemory(minMemory.toLong())
    }
}
