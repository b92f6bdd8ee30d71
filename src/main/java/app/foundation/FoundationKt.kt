package app.foundation

import app.logging2.Logger

/**
 * Reads Foundation.logger on each access, so callers share the one "feature:foundation" logger.
 */
@get:JvmName("loggerValue")
val logger: Logger get() = Foundation.logger

/** The "feature:foundation" logger, for callers that ask for it by call. */
fun getLogger(): Logger = Foundation.logger
