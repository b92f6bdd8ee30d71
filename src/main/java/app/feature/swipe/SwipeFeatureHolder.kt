/*
 * Holds a one-element array containing AppModules.module, exposed as swipeItems.
 */
package app.feature.swipe

import di.AppModules

object SwipeFeatureHolder {

    val swipeItems = arrayOf(
        AppModules.module,
    )

}
