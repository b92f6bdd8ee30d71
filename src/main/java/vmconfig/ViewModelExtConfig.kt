package vmconfig

import config.LogConfig

/** Whether the room screens' view model lookups write their debug lines: the same switch as LogConfig. */
object ViewModelExtConfig {
    class Config {
        val debugLogEnabled: Boolean get() = LogConfig.options.enabled
    }

    val config = Config()
}
