package app.moment.config

import app.logging2.LoggerFacade

object MomentFeature {
    @JvmField
    val TAG = LoggerFacade.createLogger(moduleName = "feature-moment")

    /** The same logger, under the name the list, adapter and preview code use. */
    @JvmField
    val logger = TAG
}
