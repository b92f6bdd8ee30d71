package logging

import app.logging2.Logger
import app.logging2.LoggerFacade

/** The Stripe pay module's logger. */
val stripeLogger: Logger = LoggerFacade.createLogger("core:tallalin:stripe")
