/*
 * Passes each incoming route stage to every registered CallHandler in list order, one after
 * another on the calling thread.
 */
package call

import app.route.RouteStage
import java.util.LinkedList

class CallDispatcher : CallListener {
    var handlers = LinkedList<CallHandler>()
    override fun onCall(call: RouteStage<*>) {
        if (!handlers.isEmpty()) {
            for (handler in handlers) {
                handler.onCall(call)
            }
        }
    }
}
