/*
 * Sends messages from this package to a LoggerFacade logger created for base:mloss, always under
 * the MlOssClient tag.
 */
package oss2

import app.logging2.LoggerFacade

internal object OssLogger {

    private val logger = LoggerFacade.createLogger("base:mloss");

    private const val TAG = "MlOssClient"

    fun logDebug(message: String) {
        logger.logDebug(TAG, message)
    }

    fun logError(message: String, e: Throwable? = null) {
        logger.logError(TAG, message)
    }

    fun logInfo(message: String) {
        logger.logInfo(TAG, message)
    }
}
