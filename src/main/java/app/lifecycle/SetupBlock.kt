/*
 * Callback run with a possibly null host config result. A non-null result resets the server URL
 * and reapplies the WebView host configuration. The API client factory is then set up once, with
 * the same headers and base URL that InitializeBlock sets. SDK init and user login follow the
 * constructor flags, and risk-control token init always runs last.
 */
package app.lifecycle

import host.HostConfigData as SetupResult
import network.ApiClientFactory
import network.ApiClient
import account2.AccountFacade
import android.content.Context
import app.bootstrap.HostSettings
import app.bootstrap.RiskControlInitializer
import app.bootstrap.SdkInitializer
import host.setting.HostSettingManager
import network.core.NetworkManager
import webview.config.WebViewManager

internal class SetupBlock(
    private val initSdk: Boolean,
    private val context: Context,
    private val login: Boolean
) : (SetupResult?) -> Unit {
    override fun invoke(result: SetupResult?) {
        if (result != null) {
            HostSettings.resetServerUrl()
            WebViewManager.update(WebViewHostConfigurer)
        }

        // The isInitialized guard lets this block run repeatedly without rebuilding the client.
        if (!ApiClientFactory.instance.isInitialized()) {
            ApiClientFactory.initialize { builder ->
                builder.headers = ApiClient.defaults.headers
                builder.baseUrl =
                    HostSettingManager.getObroVanApiUrl(NetworkManager.config.server.baseUrl)
            }
        }
        if (initSdk) {
            SdkInitializer.instance.init(context)
        }
        if (login) {
            SdkInitializer.instance.loginUser(AccountFacade.token)
        }
        RiskControlInitializer.startTokenInit()
    }
}
