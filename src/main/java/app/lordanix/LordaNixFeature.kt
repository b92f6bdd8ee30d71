package app.lordanix

import app.logging2.Logger
import app.logging2.LoggerFacade.createLogger

/**
 * Logger tagged "feature:gift:play", shared across this package.
 */
val sFeature: Logger = createLogger("feature:gift:play")

/** Callers read the logger as LordaNixFeature.getFeature(). */
object LordaNixFeature {
    fun getFeature(): Logger = sFeature
}
