/*
 * Holds the shared logger for the player code, tagged "base:player".
 */
package provider

import app.logging2.LoggerFacade

object PlayerLogHolder {
    val playerLogger = LoggerFacade.createLogger("base:player")
}
