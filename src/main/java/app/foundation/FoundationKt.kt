package app.foundation

import app.logging2.Logger

/**
 * Reads Foundation.logger on each access, so callers share the one "feature:foundation" logger.
 */
val logger: Logger get() = Foundation.logger
