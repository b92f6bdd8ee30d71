/*
 * Base for route call handlers that match a RouteStage, then consume it.
 */
package route.match

import app.route.RouteStage

abstract class CallConsumer {

    open fun getPriority(): Int = 0

    abstract fun match(call: RouteStage<*>): Boolean

    abstract fun consume(call: RouteStage<*>): Any?
}
