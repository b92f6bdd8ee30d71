/*
 * Creates one logger through LoggerFacade, tagged "feature-message-swipe", shared as
 * swipeFeatureKey.
 */
package app.feature.swipe

import app.logging2.LoggerFacade

object SwipeFeatureKeys {

    val swipeFeatureKey = LoggerFacade.createLogger("feature-message-swipe")
}
