/*
 * Holds one shared logger under a fixed tag, created when the object is first accessed.
 */
package belnedor.di

import app.logging2.Logger
import app.logging2.LoggerFacade

object BelneDorFeature {
    val feature: Logger =
        LoggerFacade.createLogger("feature:message:recent_visitors")
}
