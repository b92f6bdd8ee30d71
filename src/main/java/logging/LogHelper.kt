package logging

import app.logging2.ModuleLogger

/**
 * Logging for the login and payment code: the shared ModuleLogger (see app.logging2) through
 * logger(), or its levels called directly.
 */
object LogHelper {

    private val logger = ModuleLogger()

    fun logger(): ModuleLogger = logger

    fun logDebug(TAG: String, message: String?) = logger.logDebug(TAG, message)

    fun logInfo(TAG: String, message: String?) = logger.logInfo(TAG, message)

    fun logError(TAG: String, message: String?) = logger.logError(TAG, message)

    fun i(TAG: String, message: String?) = logger.logInfo(TAG, message)

    fun w(TAG: String, message: String?) = logger.logWarn(TAG, message)
}
