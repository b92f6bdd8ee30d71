package route.match

import app.route.RouteStage

/**
 * Consumers report whether they accept a stage and then handle it.
 */
abstract class CallConsumer {

    /**
     * Defaults to 0 unless a subclass overrides it.
     */
    open val priority: Int
        get() = 0

    abstract fun match(call: RouteStage<*>): Boolean

    abstract fun consume(call: RouteStage<*>): Any?
}
