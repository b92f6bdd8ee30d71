package app.live.di2

import app.logging2.LoggerFacade

/** The live feature's loggers, one a part. */
object LiveFeatureFlags {
    val liveDorroTiaFlag = LoggerFacade.createLogger("feature:live:live-dorrotia")
}
