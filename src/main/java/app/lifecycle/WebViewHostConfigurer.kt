package app.lifecycle

import host.setting.HostSettingManager
import webview.config.WebViewManager

/** The web views' H5 hosts, from the host settings just fetched (as the web view setup sets them). */
internal object WebViewHostConfigurer : (WebViewManager.Config) -> Unit {
    override fun invoke(config: WebViewManager.Config) {
        config.h5HostConfig.prodHost = HostSettingManager.getH5PublicHost("h5.", "h5.host-one.example")
        config.h5HostConfig.testHost = HostSettingManager.getH5PublicHost("h5-test.", "h5-test.host-one.example")
    }
}
