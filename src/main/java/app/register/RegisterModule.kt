package app.register

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * The shared logger of the registration screens.
 */
object RegisterModule {

    val logger: Logger = LoggerFacade.createLogger("feature:register")
}
