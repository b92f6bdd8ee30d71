package util

import app.logging2.ModuleLogger
import logging.LoggerProvider

/** The beans' access to the app's logger. */
object GiftFileUtils {
    fun getLogger(): ModuleLogger = LoggerProvider.get()
}
