/*
 * Declares the logging contract: one console-style method per level, Remote variants that take a
 * flag deciding whether a record is stored, and short aliases that forward to them.
 * Logger.LoggerDefaults holds the shared print and store decisions. It reads LogManager.config on
 * each call, so config changes apply to the next message. ModuleLogger implements the contract and
 * delegates its checks to LoggerDefaults.
 */
package app.logging2

import app.loglevel.LogConstants
import app.loglevel.LogLevel

/**
 * logger
 *
 */
interface Logger {
    /**
     * Compared against the whitelist when the config mode is whitelist; may be null.
     */
    val moduleName: String?

    /**
     * Logger Common Methods
     */
    /**
     * logException
     */
    fun logException(TAG: String, throwable: Throwable?, message: String?)

    /**
     * logWtf
     */
    fun logWtf(TAG: String, message: String?)

    /**
     * log trace
     */
    fun logTrace(TAG: String, message: String?)

    /**
     * logDebug
     */
    fun logDebug(TAG: String, message: String?)

    /**
     * log debug 写入日志记录
     */
    fun logDebugRemote(TAG: String, message: String?, logWrite: Boolean)

    /**
     * logError
     */
    fun logError(TAG: String, message: String?)

    /**
     * 以 wtf 输出 error, 并写入日志记录
     */
    fun logErrorRemote(TAG: String, message: String?, logWrite: Boolean)

    fun logVerboseRemote(TAG: String, message: String?, remote: Boolean)
    fun logAssertRemote(TAG: String, message: String?, remote: Boolean)
    /**
     * The default of true lives on the interface, so calls through a Logger type that omit the
     * flag store the record whenever the database is enabled.
     */
    fun logWarnRemote(TAG: String, message: String?, remote: Boolean = true)

    /**
     * logInfo
     */
    fun logInfo(TAG: String, message: String?)

    /**
     * 记录信息日志，可写入日志记录
     */
    fun logInfoRemote(TAG: String, message: String?, remote: Boolean = true)
    fun logExceptionRemote(TAG: String, throwable: Throwable?, message: String?, remote: Boolean)

    /**
     * logVerbose
     */
    fun logVerbose(TAG: String, message: String?)

    /**
     * logWarn
     */
    fun logWarn(TAG: String, message: String?)

    /// Short forms that callers use for the methods above

    fun v(TAG: String, message: String?) = logVerbose(TAG, message)

    fun d(TAG: String, message: String?) = logDebug(TAG, message)

    fun i(TAG: String, message: String?) = logInfo(TAG, message)

    fun w(TAG: String, message: String?) = logWarn(TAG, message)

    fun e(TAG: String, message: String?) = logError(TAG, message)

    fun verbose(TAG: String, message: String?) = logVerbose(TAG, message)

    fun trace(TAG: String, message: String?) = logTrace(TAG, message)

    fun debug(TAG: String, message: String?) = logDebug(TAG, message)

    fun info(TAG: String, message: String?) = logInfo(TAG, message)

    fun warn(TAG: String, message: String?) = logWarn(TAG, message)

    /**
     * Same name as the two-argument i, but this one goes to logInfoRemote, which in ModuleLogger
     * stores a record and prints nothing.
     */
    fun i(TAG: String, message: String?, remote: Boolean) = logInfoRemote(TAG, message, remote)

    fun warn(TAG: String, message: String?, remote: Boolean) = logWarnRemote(TAG, message, remote)

    fun notice(TAG: String, message: String?, remote: Boolean) = logInfoRemote(TAG, message, remote)

    /**
     * Logger Implementation Helpers
     */
    /**
     * Logger 默认实现放在 object 中
     */
    object LoggerDefaults {
        /**
         * 检查 config, 决定当前是否可打印 log
         */
        fun isLevelEnabled(logger: Logger, level: LogLevel): Boolean {
            // Read on every call, so a builder change made in LogManager.initialize3 takes effect
            // at the next message.
            val config = LogManager.config
            val mode = config.mode
            return if (mode == LogConstants.modeAll()) {
                level >= config.minLevel
            } else if (mode == LogConstants.modeNone()) {
                false
            } else if (mode == LogConstants.modeWhitelist()) {
                // A logger whose moduleName is not in the whitelist prints nothing in this mode,
                // whatever the level.
                val moduleName = logger.moduleName
                config.whitelist.contains(moduleName) && level >= config.minLevel
            } else {
                // Any mode other than the three checked values disables output.
                false
            }
        }

        /**
         * 检查 config 决定是否需要存放到 Database 中
         */
        fun isDatabaseEnabled(logger: Logger): Boolean {
            // Depends only on the global flag, so every logger gets the same answer.
            return LogManager.config.isDatabaseEnabled
        }
    }
}
