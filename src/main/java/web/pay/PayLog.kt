package web.pay

import app.logging2.Logger
import app.logging2.LoggerFacade

object PayLog {
    /**
     * Shared by the pay classes in this package under one logger name.
     */
    val logger: Logger = LoggerFacade.createLogger("core:tallalin:zalvelia")
}
