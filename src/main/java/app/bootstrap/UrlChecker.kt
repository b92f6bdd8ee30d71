package app.bootstrap

import appconfig.AppConfigHolder
import webview.config.WebViewManager

/**
 * Which web requests go through the app's own DNS: only when the setting turns it on, and only
 * for the app's own H5 hosts (a host of the list or a subdomain of one).
 */
object UrlChecker : WebViewManager.UrlChecker {
    override fun isAvailable(): Boolean =
        AppConfigHolder.getAppInfo().getConfig().getModules()?.webview_config?.open_ali_dns_webview_v2 == 1

    override fun isAllowedUrl(url: String?): Boolean {
        val host = url ?: return false
        return WebViewManager.getConfig().h5HostConfig.ownerHosts.any { host.equals(it, true) || host.endsWith(".$it", true) }
    }
}
