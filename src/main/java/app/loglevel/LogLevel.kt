package app.loglevel

/**
 * Log levels from the least to the most severe; a logger prints a level at or above its minimum.
 */
enum class LogLevel {
    VERBOSE, TRACE, DEBUG, INFO, WARN, ERROR
}
