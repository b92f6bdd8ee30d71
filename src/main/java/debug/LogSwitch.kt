package debug

import app.logging2.LogManager
import app.loglevel.LogConstants
import app.loglevel.LogLevel

/**
 * Whether the scoped view model lookups write their debug lines: on while the loggers print the
 * DEBUG level (LogManager.config's mode and lowest level).
 */
class LogSwitch private constructor() {

    class State {
        val isDebugEnabled: Boolean
            get() = LogManager.config.let { it.mode != LogConstants.modeNone() && it.minLevel <= LogLevel.DEBUG }

        fun isOn(): Boolean = isDebugEnabled
    }

    fun current(): State = state

    companion object {
        private val state = State()

        @JvmStatic
        val instance = LogSwitch()

        @JvmStatic
        fun getConfig(): State = state
    }
}
