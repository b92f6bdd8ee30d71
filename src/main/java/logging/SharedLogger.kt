package logging

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * The logger of the modules without one of their own, as the logger property or logger().
 */
val logger: Logger = LoggerFacade.createLogger(null)

fun logger(): Logger = logger
