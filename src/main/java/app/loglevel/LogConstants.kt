package app.loglevel

/**
 * The printing modes of LogConfig and the level and type names written in log records.
 */
object LogConstants {
    fun modeAll(): String = "all"
    fun modeNone(): String = "none"
    fun modeWhitelist(): String = "whitelist"

    fun verbose(): String = "verbose"
    fun debug(): String = "debug"
    fun info(): String = "info"
    fun warn(): String = "warn"
    fun error(): String = "error"
    fun assertion(): String = "assert"
    fun exception(): String = "exception"

    /** The type of a record written by a module logger. */
    fun module(): String = "module"
}
