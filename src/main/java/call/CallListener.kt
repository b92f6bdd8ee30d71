/*
 * Receiver of non-null route stages; CallDispatcher implements it to forward stages.
 */
package call

import app.route.RouteStage

interface CallListener {
    fun onCall(call: RouteStage<*>)
}
