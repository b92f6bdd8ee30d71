package config

import debug.LogSwitch

/**
 * Whether the room's view model providers write their debug lines, as LogConfig.getInstance() or
 * LogConfig.options: the same switch as debug.LogSwitch.
 */
class LogConfig private constructor() {

    class Options {
        val enabled: Boolean
            get() = LogSwitch.getConfig().isDebugEnabled
    }

    fun isLogEnabled(): Boolean = options.enabled

    companion object {
        private val instance = LogConfig()

        @JvmStatic
        val options = Options()

        @JvmStatic
        fun getInstance(): LogConfig = instance
    }
}
