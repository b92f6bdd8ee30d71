/*
 * Holds a top-level logger created once with this feature's tag.
 */
package ai.hello.di

import app.logging2.Logger
import app.logging2.LoggerFacade

val qualifier: Logger = LoggerFacade.createLogger("feature:message:ai_hello")
