package logging

import app.logging2.Logger
import app.logging2.LoggerFacade

/** The live room share's logger. */
val shareLogger: Logger = LoggerFacade.createLogger("feature:live:live-share")
