/*
 * Copies the WebView sensor whitelist into the WebViewManager config; StartupTask applies this
 * through WebViewManager.update.
 */
package app.lifecycle

import webview.WebViewSensorWhitelist
import webview.config.WebViewManager

internal object ConfigSetupAction : (WebViewManager.Config) -> Unit {
    override fun invoke(config: WebViewManager.Config) {
        config.sensorWhiteList = WebViewSensorWhitelist.getSensorWhiteList()
    }
}
