package app.lifecycle

import com.obrovan.base.util.utils.DeviceUtil
import network.ApiClient
import network.config.NetworkConfig

/** The API server the build talks to, and the channel and device every request names. */
internal object ApiKeyInitializer : (NetworkConfig) -> Unit {
    override fun invoke(config: NetworkConfig) {
        config.isDebug = !AppConfig.isPublish
        config.server.baseUrl = ApiClient.getBaseUrl()
        config.request.common.channel = GiftFileUtils.getChannel()
        config.request.common.deviceId = DeviceUtil.getDeviceId()
    }
}
