package effect

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * File-level logger; the prefix marks lines that come from this module.
 */
val logger : Logger = LoggerFacade.createLogger("core:effect:effect -> ")

/** The module's logger under the name the effect and gift download classes call it by. */
object EffectLog {
    val logger: Logger get() = effect.logger
}
