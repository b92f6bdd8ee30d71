package app.lordanix

import app.logging2.Logger
import logging.createLogger

/**
 * Logger tagged "feature:gift:play", shared across this package.
 */
val sFeature: Logger = createLogger("feature:gift:play")
