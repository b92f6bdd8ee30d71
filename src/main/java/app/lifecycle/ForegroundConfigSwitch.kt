package app.lifecycle

import network.config.NetworkConfig

/** Back in the foreground: requests say the app is in the foreground. */
internal object ForegroundConfigSwitch : (NetworkConfig) -> Unit {
    override fun invoke(config: NetworkConfig) {
        config.features.globalHeaders.isForeground = true
    }
}
