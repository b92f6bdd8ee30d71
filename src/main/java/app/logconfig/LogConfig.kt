package app.logconfig

import app.loglevel.LogConstants
import app.loglevel.LogLevel

/**
 * What the loggers print and store: the mode (all, none or whitelist of module names), the lowest
 * level printed, and whether records go to the log database, also from other processes, and how
 * many are kept.
 */
class LogConfig {
    var mode: String = LogConstants.modeAll()
    var minLevel: LogLevel = LogLevel.VERBOSE
    var whitelist: MutableSet<String?> = mutableSetOf()
    var isDatabaseEnabled: Boolean = true
    var isMultiProcessEnabled: Boolean = false
    var maxEntries: Long = 10000
}
