/*
 * Declares a single callback receiving its result as a property map.
 */
package listener

import app.properties.PropertyMap

interface Callback {
    fun onResult(data: PropertyMap)
}
