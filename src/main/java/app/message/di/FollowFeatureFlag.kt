/*
 * Defines a top-level logger tagged "feature:message:follow" for the message follow code.
 */
package app.message.di

import app.logging2.Logger
import app.logging2.createLogger

val followFeatureFlag: Logger = createLogger("feature:message:follow")
