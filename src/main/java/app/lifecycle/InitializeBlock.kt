/*
 * Builder block that gives an ApiClientBuilder the default ApiClient headers. It also sets a base
 * URL that HostSettingManager derives from the network config's server base URL.
 */
package app.lifecycle

import apiclient.ApiClientBuilder
import network.ApiClient
import host.setting.HostSettingManager
import network.core.NetworkManager

internal object InitializeBlock : (ApiClientBuilder) -> Unit {
    override fun invoke(builder: ApiClientBuilder) {
        builder.apply {
            headers = ApiClient.defaults.headers
            baseUrl =
                HostSettingManager.getObroVanApiUrl(NetworkManager.config.server.baseUrl)
        }
    }
}
