/*
 * Callback that CallDispatcher calls for each stage; it accepts a null stage.
 */
package call

import app.route.RouteStage

interface CallHandler {
    fun onCall(call: RouteStage<*>?)
}
