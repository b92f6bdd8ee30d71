package app.lifecycle

import network.config.NetworkConfig

/** In the background: requests say the app is not in the foreground. */
internal object ConfigSwitchInitializer : (NetworkConfig) -> Unit {
    override fun invoke(config: NetworkConfig) {
        config.features.globalHeaders.isForeground = false
    }
}
