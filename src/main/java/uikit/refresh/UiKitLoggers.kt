package uikit.refresh

import app.logging2.Logger

/**
 * Reads UiKitManager.logger on every access instead of keeping its own copy.
 */
internal val logger: Logger
    get() = UiKitManager.logger

/** The same logger for callers outside this package: UiKitLoggers.logger or UiKitLoggers.getLogger(). */
object UiKitLoggers {
    @get:JvmName("loggerInstance")
    val logger: Logger
        get() = UiKitManager.logger

    fun getLogger(): Logger = logger
}
